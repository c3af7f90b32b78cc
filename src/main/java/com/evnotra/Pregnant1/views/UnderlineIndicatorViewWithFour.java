/*
 * Horizontal strip of four equal-width underline views, of which only the selected one is shown.
 * setCurrentItemWithoutAnim swaps visibility at once, while setCurrentItem slides the old
 * underline to the new slot before swapping. Both read and update mCurrentPosition, which starts
 * at 0.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.evnotra.Pregnant1.R;

/**
 * 带有下部条形的Indicator,适用于四个按钮,每个按钮占一个权重.
 */
public class UnderlineIndicatorViewWithFour extends LinearLayout {

	/** 当前所选标题所处的位置 */
	private int mCurrentPosition;

	public UnderlineIndicatorViewWithFour(Context context) {
		this(context, null);
	}

	public UnderlineIndicatorViewWithFour(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);

		// Zero width with weight 1 gives each of the four slots a quarter of the width.
		for (int i = 0; i < 4; i++) {
			View v = View.inflate(context, R.layout.view_indicator_line, null);
			LayoutParams layoutParams = new LayoutParams(
					0, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
			v.setLayoutParams(layoutParams);
			v.setBackgroundResource(R.color.transparent);
			v.setVisibility(INVISIBLE); // 默认不可视
			addView(v);
		}
	}
	
	
	/**
	 * Indicator滑动到指定position
	 * @param position
	 */
	public void setCurrentItemWithoutAnim(int position){
		final View titleUnderLineViewPre = getChildAt(mCurrentPosition);
		final View titleUnderLineView = getChildAt(position);
		titleUnderLineViewPre.setVisibility(INVISIBLE);
		titleUnderLineView.setVisibility(VISIBLE);
		mCurrentPosition = position;
		invalidate();
	}

	/**
	 * 当前选中的Item
	 * 
	 * @param position
	 *            位置
	 */
	public void setCurrentItem(int position) {
		final View titleUnderLineViewPre = getChildAt(mCurrentPosition);
		final View titleUnderLineView = getChildAt(position);

		// The X offset is measured in the view's own width, so moving from slot 1 to slot 3 slides
		// the old underline two slots right over 200 ms.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, position - mCurrentPosition,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility changes only when the animation ends, but mCurrentPosition is updated
				// at once below, so a new call during the slide starts from the new position.
				titleUnderLineViewPre.setVisibility(INVISIBLE);
				titleUnderLineView.setVisibility(VISIBLE);
			}
		});

		titleUnderLineViewPre.setAnimation(animation);
		mCurrentPosition = position;
		invalidate();
	}
}
