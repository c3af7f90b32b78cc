/*
 * ViewPager that tells its parent whether to intercept touches based on drag direction, before
 * normal dispatch.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerWihtListView extends ViewPager {

    private float mLastMotionX;
    private float mLastMotionY;
    private boolean isInViewPager = false;
    
    public ViewPagerWihtListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerWihtListView(Context context) {
		super(context);
	}


	@Override 
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
		switch (ev.getAction()) {
		  case MotionEvent.ACTION_DOWN:
		      isInViewPager = true;
		      mLastMotionX = ev.getX();
		      mLastMotionY = ev.getY();
		      break;
		  case MotionEvent.ACTION_UP:
		  case MotionEvent.ACTION_CANCEL:
		      // Ending the gesture lets the parent intercept again for the next one.
		      isInViewPager = false;
			  getParent().requestDisallowInterceptTouchEvent(false);
		      break;
		  case MotionEvent.ACTION_MOVE:
		      // Displacement is measured from the ACTION_DOWN point, which moves do not update. A
		      // drag of 30 px right and 10 px down keeps the parent from intercepting, while a
		      // mostly vertical drag lets it intercept.
		      if (isInViewPager) {
		          if (Math.abs(x - mLastMotionX) < Math.abs(y - mLastMotionY)) {
					  getParent().requestDisallowInterceptTouchEvent(false);
		          } else {
					  getParent().requestDisallowInterceptTouchEvent(true);
		          }
		      }
		      break;
		}
        return super.dispatchTouchEvent(ev);
    }
}
