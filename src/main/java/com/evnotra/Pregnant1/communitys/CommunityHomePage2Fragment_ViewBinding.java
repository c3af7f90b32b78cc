/*
 * Connects the fragment's layout views to its fields and click methods: the constructor looks up
 * the tab bar and pager by id and sets click listeners that call doGoToSZLM, doGoToSearch and
 * popupMinePlane. unbind must come after binding and only once, because it clears the target that
 * it checks first.
 */
package com.evnotra.Pregnant1.communitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnotra.Pregnant1.R;

public class CommunityHomePage2Fragment_ViewBinding<T extends CommunityHomePage2Fragment> implements Unbinder {
    protected T target;

    private View viewSzlm;
    private View viewSearch;
    private View viewMine;

    @UiThread
    public CommunityHomePage2Fragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is missing from
        // the layout or the view has a different type.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tabLayout'", TabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);

        viewSzlm = Utils.findRequiredView(source, R.id.btn_szlm, "method 'doGoToSZLM'");
        // DebouncingOnClickListener drops clicks that come right after one it has just handled, so
        // a double tap starts only one activity or popup.
        viewSzlm.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doGoToSZLM();
            }
        });
        viewSearch = Utils.findRequiredView(source, R.id.tv_search, "method 'doGoToSearch'");
        viewSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.doGoToSearch();
            }
        });
        viewMine = Utils.findRequiredView(source, R.id.ib_mine, "method 'popupMinePlane'");
        viewMine.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.popupMinePlane(v);
            }
        });
    }


    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tabLayout = null;
        target.vpContent = null;

        viewSzlm.setOnClickListener(null);
        viewSzlm = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewMine.setOnClickListener(null);
        viewMine = null;

        this.target = null;
    }
}
