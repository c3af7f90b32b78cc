/*
 * An ImageView whose measured height is always its available width times ratio, which stays 1f, so
 * it is square.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽度定高的ImageView，高度 = 宽度 × ratio，默认为正方形
 */
public class RatioImageView extends ImageView {

	private float ratio = 1f;

	public RatioImageView(Context context) {
		super(context);
	}

	public RatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// For example, a width of 300 gives a height of 300 at ratio 1. The incoming height spec
		// is ignored.
		int height = (int) (width * ratio);
		// Both specs are EXACTLY, so the ImageView cannot shrink or grow either side to fit the
		// drawable.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
