/*
 * An abstract scroll listener that works out the direction by comparing the first visible item and
 * its top offset with the previous onScroll call, and passes only changes to
 * onScrollDirectionChange, which subclasses implement.
 */
package com.evnotra.Pregnant1.utils;

import android.view.View;
import android.widget.AbsListView;

/**
 * 列表滚动监听，滚动方向改变时回调 onScrollDirectionChange：1 为向上（回到列表头），2 为向下。
 * 与 ScrollDirectionDetector 一样，只在方向与上次报告的不同时回调。
 */
public abstract class DirectionOnScrollListener implements AbsListView.OnScrollListener,
        OnScrollDirectionChangeListener {
    /**
     * -1 means there is no earlier position yet, so the first callback only records a baseline.
     */
    private int lastFirstItem = -1;
    private int lastTop = 0;
    private int lastDirection = 0;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first == null) {
            return;
        }
        int top = first.getTop();
        if (lastFirstItem >= 0) {
            int direction = 0;
            // The same first item with a larger top means the content moved down; for example, top
            // -40 followed by -20 gives 1.
            if (firstVisibleItem < lastFirstItem || (firstVisibleItem == lastFirstItem && top > lastTop)) {
                direction = 1;
            } else if (firstVisibleItem > lastFirstItem || (firstVisibleItem == lastFirstItem && top < lastTop)) {
                direction = 2;
            }
            // 0 means no movement, and lastDirection starts at 0, so the first real movement is
            // always reported.
            if (direction != 0 && direction != lastDirection) {
                lastDirection = direction;
                onScrollDirectionChange(direction);
            }
        }
        lastFirstItem = firstVisibleItem;
        lastTop = top;
    }
}
