/*
 * Keeps the button square by measuring both dimensions with the width spec and passing the width
 * as the height in size changes. Example: an exact width spec of 120 px gives a 120 x 120 button,
 * whatever the height spec says.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 高度与宽度保持一致的正方形 RadioButton。
 */
public class SquareRadioButton extends RadioButton {

    public SquareRadioButton(Context context) {
        super(context);
    }

    public SquareRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height spec is ignored, so the layout height attribute has no effect on the measured
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, w, oldw, oldh);
    }
}
