/*
 * Builds prompt-bubble backgrounds with an arrow from three layer-list drawables, one for each
 * arrow direction and color. Each method loads its drawable and insets layer 0 on one side by a dp
 * margin converted to pixels, leaving the other sides at zero.
 */
package com.evnotra.Pregnant1.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.evnotra.Pregnant1.R;

public class PromptArrowDrawables {
	/**
	 * 带箭头提示框背景（箭头向上，白色背景）
	 * @param isArrowLeft
	 *            箭头在左边
	 * @param arrowMarginDp
	 *            箭头单侧留空距离dp
	 */
	public static Drawable getArrowUpWhiteDrawable(Context context, boolean isArrowLeft,
			int arrowMarginDp) {
		int top_margin = 0;
		int bottom_margin = 0;
		int left_margin = 0;
		int right_margin = 0;

		// The cast requires the resource to be a layer list; setLayerInset then targets index 0,
		// its first layer.
		LayerDrawable shape = (LayerDrawable) context.getResources().getDrawable(
				R.drawable.bg_common_prompt_arrow_up_white);
		if (shape != null) {
			int padding = DensityUtil.dip2px(context, arrowMarginDp);
			// With the arrow on the left only the right edge is inset, and the reverse otherwise;
			// e.g. isArrowLeft true with 10dp gives left 0 and right dip2px(10).
			left_margin = isArrowLeft ? 0 : padding;
			right_margin = isArrowLeft ? padding : 0;
			shape.setLayerInset(0, left_margin, top_margin, right_margin, bottom_margin);
		}
		return shape;
	}

	/**
	 * 带箭头提示框背景（箭头向上，橙色背景）
	 * @param isArrowLeft
	 *            箭头在左边
	 * @param arrowMarginDp
	 *            箭头单侧留空距离dp
	 */
	public static Drawable getArrowUpOrangeDrawable(Context context, boolean isArrowLeft,
			int arrowMarginDp) {
		int top_margin = 0;
		int bottom_margin = 0;
		int left_margin = 0;
		int right_margin = 0;

		LayerDrawable shape = (LayerDrawable) context.getResources().getDrawable(
				R.drawable.bg_common_prompt_arrow_up_orange);
		if (shape != null) {
			int padding = DensityUtil.dip2px(context, arrowMarginDp);
			left_margin = isArrowLeft ? 0 : padding;
			right_margin = isArrowLeft ? padding : 0;
			shape.setLayerInset(0, left_margin, top_margin, right_margin, bottom_margin);
		}
		return shape;
	}

	/**
	 * 带箭头提示框背景（箭头向下，橙色背景）
	 * @param isArrowLeft
	 *            箭头在左边
	 * @param arrowMarginDp
	 *            箭头单侧留空距离dp
	 */
	public static Drawable getArrowDownOrangeDrawable(Context context, boolean isArrowLeft,
			int arrowMarginDp) {
		int top_margin = 0;
		int bottom_margin = 0;
		int left_margin = 0;
		int right_margin = 0;

		LayerDrawable shape = (LayerDrawable) context.getResources().getDrawable(
				R.drawable.bg_common_prompt_arrow_down_orange);
		if (shape != null) {
			int padding = DensityUtil.dip2px(context, arrowMarginDp);
			left_margin = isArrowLeft ? 0 : padding;
			right_margin = isArrowLeft ? padding : 0;
			shape.setLayerInset(0, left_margin, top_margin, right_margin, bottom_margin);
		}
		return shape;
	}
}
