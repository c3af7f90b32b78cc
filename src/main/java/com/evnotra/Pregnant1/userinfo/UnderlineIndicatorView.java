/*
 * Draws a two-slot underline for a tab bar, where each slot is an equal-width child that stays
 * invisible until it is selected. Selecting a tab either shows its slot at once or shows it after
 * the old slot has slid across.
 */
package com.evnotra.Pregnant1.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.evnotra.Pregnant1.R;

/**
 * 带下划线的tabIndicator
 */

public class UnderlineIndicatorView extends LinearLayout {
    /**
     * Index of the shown slot; it starts at 0, although no slot is visible until the first call.
     */
    private int mCurrentPosition;

    public UnderlineIndicatorView(Context context) {
        this(context, null);
    }

    public UnderlineIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The two children get width 0 and weight 1 so they split the width evenly, which the
        // slide in setCurrentItem relies on.
        int lineCount = 2;
        for (int i = 0; i < lineCount; i++) {
            View view = View.inflate(context, R.layout.view_indicator_line, null);
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.color.transparent);
            view.setVisibility(INVISIBLE);
            addView(view);
        }
    }

    /**
     * position must be 0 or 1, or getChildAt returns null. The old slot is hidden before the new
     * one is shown, so selecting the current position keeps its slot visible.
     */
    public void setCurrentItemWithoutAnim(int position){
        View currentView = getChildAt(mCurrentPosition);
        View nextView = getChildAt(position);
        currentView.setVisibility(INVISIBLE);
        nextView.setVisibility(VISIBLE);
        mCurrentPosition = position;
        invalidate();
    }

    public void setCurrentItem(int position) {
        final View currentView = getChildAt(mCurrentPosition);
        final View nextView = getChildAt(position);
        // The x delta is measured in the slot's own width, so moving from 0 to 1 gives 1.0 and
        // slides exactly one slot right, and 1 to 0 gives -1.0.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                position - mCurrentPosition, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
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
                // The swap waits for the 200 ms slide to end, so the moving old slot is what shows
                // in the meantime.
                currentView.setVisibility(INVISIBLE);
                nextView.setVisibility(VISIBLE);
            }
        });
        currentView.setAnimation(animation);
        // The index changes at once, so a call made during a running slide measures from the new
        // position.
        mCurrentPosition = position;
        // The redraw requested here is when the animation attached to the old slot is played.
        invalidate();
    }
}
