/*
 * Places the visible children on a circle whose radius equals this view's width, with the arc's
 * top point centered horizontally and centerVertOffset pixels below the top edge. The position is
 * kept as startAngle, the angle of the first visible child. onLayout derives every child's center
 * from it, and horizontal drags past the touch slop turn the arc by changing startAngle and
 * requesting layout. Children get the first chance at a touch; a touch no child takes goes to the
 * DispatchListener for its whole gesture.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

/**
 * 把子View（菜单）排在一段圆弧上，横向拖动时菜单沿圆弧转动。
 * 圆弧最高点距顶部centerVertOffset，半径为控件宽度。没有落在菜单上的触摸交给DispatchListener处理。
 */
public class ArcScrollView extends FrameLayout {

	private int centerVertOffset = 0;
	/** 第一个菜单相对圆弧最高点的角度，负值在左 */
	private float startAngle = Float.NaN;

	private DispatchListener dispatchListener;
	private final int touchSlop;
	private float downX;
	private float lastX;
	private boolean isDragging = false;
	/**
	 * Whether a child consumed ACTION_DOWN; for the rest of the gesture it decides whether events
	 * go to the children or to the listener.
	 */
	private boolean childTarget = false;

	public ArcScrollView(Context context) {
		this(context, null);
	}

	public ArcScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDispatchListener(DispatchListener dispatchListener) {
		this.dispatchListener = dispatchListener;
	}

	/**
	 * @param offset 圆弧最高点距控件顶部的距离（px）
	 */
	public void setCenterVertOffset(int offset) {
		this.centerVertOffset = offset;
		requestLayout();
	}

	public void setCenterVertDefault() {
		setCenterVertOffset(0);
	}

	/** 菜单回到以圆弧最高点为中心对称排开的位置 */
	public void setStartAngleDefault() {
		startAngle = Float.NaN;
		requestLayout();
	}

	/** 菜单依次从中心弹出 */
	public void animateMenus() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(300);
			animation.setStartOffset(i * 60L);
			child.startAnimation(animation);
		}
	}

	private float getRadius() {
		return getWidth();
	}

	/** 相邻两个菜单之间的角度 */
	private float getAngleStep() {
		int itemWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			itemWidth = Math.max(itemWidth, getChildAt(i).getMeasuredWidth());
		}
		float radius = getRadius();
		// Spacing is the widest child plus 20 percent, taken as an arc length and turned into
		// degrees: a 1000 px radius and 100 px items give 0.12 rad, about 6.9 degrees. A zero
		// width gives a step of zero.
		return radius <= 0 ? 0 : (float) Math.toDegrees(itemWidth * 1.2f / radius);
	}

	private float getMinStartAngle() {
		return -(getVisibleCount() - 1) * getAngleStep();
	}

	private int getVisibleCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).getVisibility() != GONE) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (Float.isNaN(startAngle)) {
			// NaN means no position yet. Half the minimum start angle centers the row on the arc
			// top: five items at 6.9 degrees give a minimum of -27.6 and a start of -13.8, which
			// puts the third item at 0.
			startAngle = getMinStartAngle() / 2;
		}
		float radius = getRadius();
		float step = getAngleStep();
		float cx = getWidth() / 2f;
		float cy = centerVertOffset + radius;
		int index = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Angle 0 is the arc top and positive angles go clockwise, so sin gives the horizontal
			// offset from the center and cos the rise; each child is centered on the resulting
			// point.
			double angle = Math.toRadians(startAngle + index * step);
			int x = (int) (cx + radius * Math.sin(angle));
			int y = (int) (cy - radius * Math.cos(angle));
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
			index++;
		}
	}

	private void rotate(float dx) {
		float radius = getRadius();
		if (radius <= 0) {
			return;
		}
		float angle = startAngle + (float) Math.toDegrees(dx / radius);
		// The clamp keeps the first item at or left of the arc top and the last item at or right
		// of it, because the minimum start angle is -(visible - 1) * step.
		startAngle = Math.max(getMinStartAngle(), Math.min(0, angle));
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				isDragging = false;
				// Children get the down event first, and the result routes the rest of the
				// gesture. Returning true keeps this view receiving the following events even when
				// nothing consumed the down.
				childTarget = super.dispatchTouchEvent(ev);
				if (!childTarget && dispatchListener != null) {
					dispatchListener.onDispath(ev);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// A drag starts only after horizontal movement beyond the touch slop and with at
				// least two visible items; one item gives a minimum start angle of 0, which leaves
				// no range to turn through.
				if (!isDragging && Math.abs(ev.getX() - downX) > touchSlop && getVisibleCount() > 1) {
					isDragging = true;
					// The target that had the down gets a cancel copy, so it drops its pressed or
					// tracking state before the arc takes over the moves.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					deliver(cancel);
					cancel.recycle();
				}
				if (isDragging) {
					rotate(ev.getX() - lastX);
					lastX = ev.getX();
				} else {
					deliver(ev);
				}
				return true;
			default:
				// An up or cancel that ends a drag is consumed here; the target already got a
				// cancel, so nothing more is sent to it.
				if (isDragging) {
					isDragging = false;
				} else {
					deliver(ev);
				}
				return true;
		}
	}

	private void deliver(MotionEvent ev) {
		if (childTarget) {
			super.dispatchTouchEvent(ev);
		} else if (dispatchListener != null) {
			dispatchListener.onDispath(ev);
		}
	}

	public interface DispatchListener {
		/**
		 * 没有落在菜单上的触摸事件
		 */
		boolean onDispath(MotionEvent e);
	}
}
