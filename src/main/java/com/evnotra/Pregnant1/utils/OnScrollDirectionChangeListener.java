/*
 * DirectionOnScrollListener calls this with 1 or 2, only when the direction changes.
 */
package com.evnotra.Pregnant1.utils;

/**
 * 滚动方向改变：1 为向上滚动（内容下移），2 为向下滚动（内容上移）
 */
public interface OnScrollDirectionChangeListener {
    void onScrollDirectionChange(int direction);
}
