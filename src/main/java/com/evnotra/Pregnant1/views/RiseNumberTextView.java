/*
 * Animates a `TextView` from a start value to a target number over a set duration. A `withNumber`
 * overload stores the target, picks int or float display and derives the start. `start()` then
 * runs a `ValueAnimator` whose updates write each step into the text. A running flag makes
 * `start()` do nothing until the current run reaches its last frame, where the optional end
 * listener is notified.
 */
package com.evnotra.Pregnant1.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

import java.text.DecimalFormat;

/**
 * 数字跳动自定义的TextView
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    /**
     * Set to `RUNNING` by `start` and back to `STOPPED` by the update listener on the final frame.
     */
    private int mPlayingState = STOPPED;
    private float number;
    private long duration = 1500;
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    /**
     * 1 selects `runInt`; any other value selects `runFloat`, so a float run is the default.
     */
    private int numberType=2;

    public boolean isRunning() {
        return (this.mPlayingState == RUNNING);
    }

    /**
     * Start value of the animation, derived or given by `withNumber`.
     */
    private float fromNumber;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(context.getResources().getColor(R.color.common_text));
        setTextSize(30);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    private void runFloat() {
        final ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // fnum is created with the field and again in onFinishInflate, so it exists for
                // every constructor. Two decimals: 3.5 → "3.50".
                RiseNumberTextView.this.setText(fnum.format(Float.parseFloat(animator.getAnimatedValue().toString())));
                // The fraction reaches 1 only on the last frame, so the flag clears and the
                // listener fires once per run.
                if (animator.getAnimatedFraction() >= 1) {
                    mPlayingState = STOPPED;
                    if (mEndListener != null)
                        mEndListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    private void runInt() {
        // Both ends are truncated to int, so a target of 7.9 animates to 7.
        final ValueAnimator animator = ValueAnimator.ofInt((int) fromNumber, (int) number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                RiseNumberTextView.this.setText(animator.getAnimatedValue().toString());
                if (animator.getAnimatedFraction() >= 1) {
                    mPlayingState = STOPPED;
                    if (mEndListener != null)
                        mEndListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    /**
     * Upper bounds for non-negative ints of 1 to 10 digits. The last entry is `Integer.MAX_VALUE`,
     * so the loop in `sizeOfInt` always stops inside the table.
     */
    static final int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999,
            99999999, 999999999, Integer.MAX_VALUE };

    /**
     * 计算整数的位数
     * @param x
     * @return
     */
    static int sizeOfInt(int x) {
        int i;
        // Stops at the first bound that is not below x. Example: 2500 stops at 9999 with i = 3 and
        // returns 4. Zero and negative values stop at i = 0 and return 1.
        for (i = 0; x > sizeTable[i]; i++) {
        }
        return i + 1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fnum = new DecimalFormat("##0.00");
    }

    @Override
    public void start() {
        if (!isRunning()) {
            this.mPlayingState = RUNNING;
            if(numberType==1)
                runInt();
            else
                runFloat();
        }
    }

    @Override
    public void withNumber(float number) {
        this.number = number;
        numberType = 2;//说明是 float数据
        // Above 1000, the run covers one unit of the leading digit: 2500.0 has 4 digits, so it
        // starts at 2500 - 10^3 = 1500. Otherwise it starts at half the target, so 400 starts at
        // 200.
        if(number>1000) {
            fromNumber=number-(float)Math.pow(10,sizeOfInt((int)number)-1);
        }else{
            fromNumber=number/2;
        }
    }
    @Override
    public void withNumber(int number) {
        this.number = number;
        numberType=1;//说明是 int数据
        // Above 1000, the run covers one unit of the second digit: 2500 starts at 2500 - 10^2 =
        // 2400. Otherwise integer division halves the target, so 7 starts at 3.
        if(number>1000){
            fromNumber=(float)number-(float)Math.pow(10,sizeOfInt(number)-2);
        }else
            fromNumber=number/2;
    }

    /**
     * Uses the given start instead of deriving one, and always animates as int.
     */
    public void withNumber(int number,int startNumber) {
        this.number = number;
        numberType=1;//说明是 int数据

        fromNumber=startNumber;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }


    /**
     * Notified once when a run reaches its end. When null, no one is notified.
     */
    private EndListener mEndListener = null;

    @Override
    public void setOnEndListener(EndListener callback) {
        this.mEndListener = callback;
    }

    public interface EndListener {
        public void onEndFinish();
    }

}
