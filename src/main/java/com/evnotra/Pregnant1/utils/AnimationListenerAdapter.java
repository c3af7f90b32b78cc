/*
 * Provides empty bodies for every AnimationListener callback, so a subclass or anonymous class
 * reacts only to the events it overrides and ignores the rest.
 */
package com.evnotra.Pregnant1.utils;

import android.view.animation.Animation;

/**
 * AnimationListener 的空实现，子类只覆写需要的方法
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
