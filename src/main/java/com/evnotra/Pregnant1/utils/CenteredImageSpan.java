/*
 * An image span that makes the text line as tall as its drawable and draws the drawable centred
 * vertically in that line. getSize reports the drawable's width and, when font metrics are
 * requested, rewrites them from the drawable and font heights. draw then moves the canvas so the
 * drawable sits midway between the line's top and bottom.
 */
package com.evnotra.Pregnant1.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
	
	public CenteredImageSpan(Drawable b) {
		super(b);
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fontFm = paint.getFontMetricsInt();
			int fontHeight = fontFm.bottom - fontFm.top;
			int drHeight=rect.bottom-rect.top;
			// Ascent and descent add up to the drawable height, placed around the baseline using a
			// quarter of the font height. For a 60px drawable and a 40px font, top is 20 and
			// bottom is 40, so ascent becomes -40 and descent 20.
			int top =drHeight/2 - fontHeight / 4;
			int bottom =drHeight/2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		return rect.right;
	}	
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		
		// 图片在行内垂直居中
		int transY = ((bottom - top) - b.getBounds().bottom)/2+top;

		// Example: a line from 0 to 60 and a drawable whose bounds end at 40 give transY 10, which
		// leaves 10px above and 10px below.
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
