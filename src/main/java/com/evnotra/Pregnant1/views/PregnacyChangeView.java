/*
 * A View that draws a pregnancy progress bar along its bottom edge, inside its padding. Above the
 * bar it writes the week/day text on the left and the remaining days on the right.
 * setPregnacyChange stores the day and invalidates, and onDraw derives everything from that single
 * field.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 孕期进度条：按怀孕天数（满280天）画出进度，并写出“孕X周Y天”和距预产期的天数。
 */
public class PregnacyChangeView extends View {

	/** 整个孕期的天数 */
	public static final int FULL_DAYS = 280;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int pregnacyDay = 0;

	public PregnacyChangeView(Context context) {
		super(context);
	}

	public PregnacyChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param day 怀孕第几天，从0开始
	 */
	public void setPregnacyChange(int day) {
		// Negative days are stored as 0.
		this.pregnacyDay = Math.max(0, day);
		invalidate();
	}

	static String getWeekText(int day) {
		// 45 days give 孕6周3天.
		return "孕" + (day / 7) + "周" + (day % 7) + "天";
	}

	static String getLeftText(int day) {
		// For example, day 200 gives 距预产期80天. Day 280 or later gives left ≤ 0 and the fixed due
		// text.
		int left = FULL_DAYS - day;
		return left > 0 ? "距预产期" + left + "天" : "已到预产期";
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float barHeight = 6 * density;
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		// The bar is 6dp tall and its bottom sits on the bottom padding.
		float top = getHeight() - getPaddingBottom() - barHeight;

		rect.set(left, top, right, top + barHeight);
		paint.setColor(Color.parseColor("#FFE0E8"));
		canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
		// The fraction is capped at 1, so day 140 fills half the width and any day past 280 fills
		// all of it.
		float progress = Math.min(1f, pregnacyDay / (float) FULL_DAYS);
		rect.right = left + (right - left) * progress;
		paint.setColor(Color.parseColor("#FF6086"));
		canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);

		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		// Both texts share one baseline 6dp above the bar; the week text is left-aligned and the
		// remaining-days text right-aligned.
		float baseline = top - 6 * density;
		paint.setColor(Color.parseColor("#333333"));
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(getWeekText(pregnacyDay), left, baseline, paint);
		paint.setColor(Color.parseColor("#999999"));
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(getLeftText(pregnacyDay), right, baseline, paint);
	}
}
