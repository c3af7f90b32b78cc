/*
 * Draws a TextView whose left compound drawable, drawable padding and text are moved to the
 * horizontal center as one block by translating the canvas before the normal draw.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 左侧图标和文字作为一个整体水平居中的TextView
 */
public class DrawableCenterTextView extends TextView {

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable left = getCompoundDrawables()[0];
		if (left != null) {
			// Shifts the canvas so that icon, padding and text sit together in the middle.
			float textWidth = getPaint().measureText(getText().toString());
			float bodyWidth = left.getIntrinsicWidth() + getCompoundDrawablePadding() + textWidth;
			canvas.save();
			// Content normally drawn at the left padding moves so the block starts at (width -
			// block) / 2. Width 300, padding 10, icon 24, gap 8 and text 100 give a block of 132
			// and a shift of 74.
			canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
