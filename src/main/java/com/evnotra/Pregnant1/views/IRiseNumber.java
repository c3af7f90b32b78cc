/*
 * Calls offered by a number-animating view: an int or float target, a duration, an end callback,
 * and start.
 */
package com.evnotra.Pregnant1.views;

/**
 * 数字跳动控件的接口
 */
public interface IRiseNumber {

    void start();

    void withNumber(float number);

    void withNumber(int number);

    void setDuration(long duration);

    void setOnEndListener(RiseNumberTextView.EndListener callback);
}
