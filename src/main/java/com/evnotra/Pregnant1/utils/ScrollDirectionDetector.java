/*
 * Reports the scroll direction of a ScrollView through its view tree scroll callback: 1 when the
 * content moves back toward the top, 2 when it moves further down. attach builds the detector and
 * registers it. Each callback compares scrollY with the value from the previous callback, and the
 * listener hears only changes of direction.
 */
package com.evnotra.Pregnant1.utils;

import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

/**
 * 用于检测ScrollView滚动方向
 */
public class ScrollDirectionDetector implements ViewTreeObserver.OnScrollChangedListener {
    private View view;
    private OnScrollDirectionChangeListener listener;
    private float lastScrollY = 0;
    private int touchSlop = 0;
    /**
     * Stays 0 until the first move beyond the slop, so that first move always fires.
     */
    private int lastDirection = 0;

    public static void attach(ScrollView scrollView, OnScrollDirectionChangeListener listener) {
        ScrollDirectionDetector sdd = new ScrollDirectionDetector(scrollView, listener);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(sdd);
    }

    private ScrollDirectionDetector(ScrollView view, OnScrollDirectionChangeListener listener) {
        this.view = view;
        touchSlop = ViewConfiguration.get(this.view.getContext()).getScaledTouchSlop();
        this.listener = listener;
    }

    @Override
    public void onScrollChanged() {
        // Compares only with the previous callback, and lastScrollY is updated every time, so a
        // slow scroll whose steps never exceed touchSlop fires nothing. With a slop of 8, scrollY
        // going from 100 to 90 is a step of 10 and gives 1.
        if ((lastScrollY - view.getScrollY()) > touchSlop) {
            if (lastDirection != 1) {
                lastDirection = 1;
                if (listener != null) {
                    listener.onScrollDirectionChange(1);
                }
            }
        } else if ((view.getScrollY() - lastScrollY) > touchSlop) {
            if (lastDirection != 2) {
                lastDirection = 2;
                if (listener != null) {
                    listener.onScrollDirectionChange(2);
                }
            }
        }

        lastScrollY = view.getScrollY();
    }
}
