/*
 * A HorizontalScrollView that passes every scroll position to its listener and also detects when
 * scrolling has stopped. After a scroll change without a finger down, or after the finger lifts,
 * it polls getScrollX every 100ms. It reports onScrollStoped once two polls in a row match while
 * nothing touches the view. isTouching and lastScrollX are shared between the touch handler,
 * onScrollChanged and the posted runnable.
 */
package com.evnotra.Pregnant1.views.bbtchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 可监听滚动位置和滚动停止的HorizontalScrollView
 */
public class ScrollListenableHorizontalScrollView extends HorizontalScrollView {

	/** 检查滚动是否停止的间隔 */
	private static final int STOP_CHECK_DELAY = 100;

	private HorizontalScrollListener scrollListener;
	private boolean isTouching = false;
	/**
	 * The position seen at the previous check; −1 after a stop has been reported.
	 */
	private int lastScrollX = -1;

	private final Runnable stopChecker = new Runnable() {
		@Override
		public void run() {
			// Stopped once the position holds still between two checks while no finger is down.
			if (!isTouching && getScrollX() == lastScrollX) {
				lastScrollX = -1;
				if (scrollListener != null) {
					scrollListener.onScrollStoped(ScrollListenableHorizontalScrollView.this);
				}
			} else {
				// Still moving, or still touched: remember this position and check again after the
				// delay.
				lastScrollX = getScrollX();
				postDelayed(this, STOP_CHECK_DELAY);
			}
		}
	};

	public ScrollListenableHorizontalScrollView(Context context) {
		super(context);
	}

	public ScrollListenableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListenableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollListener(HorizontalScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener hears every change before any stop check is scheduled.
		if (scrollListener != null) {
			scrollListener.onScroll(this, l);
		}
		// While a finger is down, changes schedule nothing; the check starts on release instead.
		if (!isTouching) {
			startStopCheck();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				isTouching = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTouching = false;
				// After a fling, getScrollX keeps changing, so the checker keeps re-posting until
				// the view settles.
				startStopCheck();
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startStopCheck() {
		// Dropping the pending check keeps a single checker chain, and each new change restarts
		// the 100ms window.
		removeCallbacks(stopChecker);
		lastScrollX = getScrollX();
		postDelayed(stopChecker, STOP_CHECK_DELAY);
	}

	public interface HorizontalScrollListener {
		/**
		 * @param l 当前的横向滚动位置
		 */
		void onScroll(ScrollListenableHorizontalScrollView v, int l);

		void onScrollStoped(ScrollListenableHorizontalScrollView v);
	}
}
