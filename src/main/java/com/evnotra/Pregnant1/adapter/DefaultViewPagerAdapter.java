/*
 * Pager whose pages are the given views themselves: a page is added to the container when
 * instantiated and removed when destroyed.
 */
package com.evnotra.Pregnant1.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over a fixed list of page views, one page per view.
 */
public class DefaultViewPagerAdapter extends PagerAdapter {

    private final ArrayList<View> mViews;

    public DefaultViewPagerAdapter(ArrayList<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view, so the match is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so destroyItem must remove it before the pager
        // instantiates the same position again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
