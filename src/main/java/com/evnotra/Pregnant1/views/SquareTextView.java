/*
 * A `TextView` with centred text whose height follows its width. `onMeasure` hands the width spec
 * to both dimensions and `onSizeChanged` reports w as the height, so a 120 px width gives 120 x
 * 120.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SquareTextView extends TextView {

    public SquareTextView(Context context) {
        super(context);
        // Every constructor sets centre alignment, so views built in code or inflated from XML
        // align alike.
        setTextAlignment( TEXT_ALIGNMENT_CENTER);
    }

    public SquareTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextAlignment( TEXT_ALIGNMENT_CENTER);
    }

    public SquareTextView( Context context, AttributeSet attrs ) {
        super( context, attrs );
        setTextAlignment( TEXT_ALIGNMENT_CENTER);
    }

    @Override
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        super.onMeasure( widthMeasureSpec, widthMeasureSpec );
    }

    @Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
        super.onSizeChanged( w, w, oldw, oldh );
    }
}
