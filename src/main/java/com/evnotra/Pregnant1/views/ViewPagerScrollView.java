/*
 * ScrollView that stops intercepting a drag once its summed horizontal movement exceeds its summed
 * vertical movement, leaving such drags to a child such as a ViewPager.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可纵向滚动的ScrollView
 * 在ScrollView中嵌套ViewPager，并且垂直滑动可使用ScrollView，
 * 水平滑动使用ViewPager而不会导致滑动事件冲突。 这点是Android事件处理机制所没有的功能。
 * 
 */
public class ViewPagerScrollView extends ScrollView {

	private float xDistance, yDistance, xLast, yLast;

	public ViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:

			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:

			final float curX = ev.getX();
			final float curY = ev.getY();

			// Absolute steps are added up from ACTION_DOWN. Moves of (+10, +3) then (-6, +2) give
			// 16 against 5, so the drag is not intercepted.
			xDistance += Math.abs(curX - xLast);
			yDistance += Math.abs(curY - yLast);
			xLast = curX;
			yLast = curY;

			if (xDistance > yDistance) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
