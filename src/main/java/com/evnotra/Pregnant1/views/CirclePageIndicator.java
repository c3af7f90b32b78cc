/*
 * Draws one dot per real page and highlights the dot matching the pager's current position. That
 * position is taken modulo realCount, so a looping pager with many virtual positions still maps
 * onto its real pages. The view registers itself as the pager's page-change listener and forwards
 * every callback, with the raw position, to an optional listener set through
 * setOnPageChangeListener.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.evnotra.Pregnant1.R;

/**
 * ViewPager的圆点指示器。realCount为真实页数，无限循环的pager以 position % realCount 对应圆点。
 * customViewPos处的页面画图标代替圆点。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int fillColor = Color.WHITE;
	private int pageColor = Color.parseColor("#80FFFFFF");

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int realCount = 0;
	private int currentPage = 0;
	private float radius;
	private boolean mRight = false;
	private int customViewPos = -1;
	private Drawable customIcon;

	public CirclePageIndicator(Context context) {
		super(context);
		init();
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager viewPager) {
		// The adapter's own count becomes realCount, so this fits pagers without looping; a null
		// adapter gives no dots.
		setViewPagerAndRealCount(viewPager, viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount());
	}

	public void setViewPagerAndRealCount(ViewPager viewPager, int count) {
		if (mViewPager != null) {
			// Detaches from a previous pager so its page changes no longer move these dots. The
			// new pager must not be null.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		mViewPager.addOnPageChangeListener(this);
		realCount = count;
		currentPage = toRealPosition(viewPager.getCurrentItem());
		invalidate();
	}

	public int getRealCount() {
		return realCount;
	}

	/**
	 * @param right true时圆点靠右排列，否则居中
	 */
	public void setmRight(boolean right) {
		this.mRight = right;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.mListener = listener;
	}

	/**
	 * 该位置的页面为自定义View，以图标代替圆点
	 */
	public void setCustomViewPos(int position) {
		this.customViewPos = position;
		if (customIcon == null) {
			customIcon = getContext().getDrawable(R.drawable.bbt_icon_itcrcm);
		}
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		invalidate();
	}

	private int toRealPosition(int position) {
		// With realCount 4, position 10 maps to dot 2; a count of zero maps every position to 0
		// instead of dividing by zero.
		return realCount > 0 ? position % realCount : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (realCount <= 0) {
			return;
		}
		// Centers sit three radii apart, which leaves a gap of one radius between dots. With
		// radius 6 and 4 pages, spacing is 18 and the total width is 18 * 3 + 12 = 66, so in a 300
		// px view the first center is at 117 + 6 = 123.
		float spacing = radius * 3;
		float totalWidth = spacing * (realCount - 1) + radius * 2;
		// Right alignment ends the row at the right padding; centering ignores padding.
		float startX = mRight ? getWidth() - getPaddingRight() - totalWidth + radius
				: (getWidth() - totalWidth) / 2 + radius;
		float cy = getHeight() / 2f;
		for (int i = 0; i < realCount; i++) {
			float cx = startX + i * spacing;
			if (i == customViewPos && customIcon != null) {
				customIcon.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
				// The icon marks selection by opacity, full when current and half otherwise, in
				// place of the fill and page colors.
				customIcon.setAlpha(i == currentPage ? 255 : 128);
				customIcon.draw(canvas);
			} else {
				paint.setColor(i == currentPage ? fillColor : pageColor);
				canvas.drawCircle(cx, cy, radius, paint);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Stores the real index for drawing but passes the unmapped position on to the listener.
		currentPage = toRealPosition(position);
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
