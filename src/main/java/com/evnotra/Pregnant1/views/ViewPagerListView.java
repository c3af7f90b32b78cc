/*
 * A ListView that, from dispatchTouchEvent, tells its parent whether it may intercept the current
 * gesture. It keeps the gesture while movement is mostly vertical and releases it when movement is
 * mostly horizontal.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在可横向滑动的父控件（如ViewPager）中的ListView：纵向滑动时不让父控件拦截，横向滑动交给父控件。
 */
public class ViewPagerListView extends ListView {

	private float mLastMotionX;
	private float mLastMotionY;

	public ViewPagerListView(Context context) {
		super(context);
	}

	public ViewPagerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
				// Claims the gesture at once, so the parent cannot intercept before a direction is
				// known.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// Mainly horizontal movement is handed back to the parent.
				boolean horizontal = Math.abs(ev.getX() - mLastMotionX) > Math.abs(ev.getY() - mLastMotionY);
				// The comparison is against the down point, not the previous move. For example, dx
				// 30 and dy 10 count as horizontal and let the parent intercept.
				getParent().requestDisallowInterceptTouchEvent(!horizontal);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The claim is dropped at the end, so the next gesture starts from the parent's
				// default.
				getParent().requestDisallowInterceptTouchEvent(false);
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
