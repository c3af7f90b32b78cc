package com.alibaba.mobileim.kit.common;

import android.widget.BaseAdapter;

/**
 * Stand-in for the OpenIM kit's YWAsyncBaseAdapter: a list adapter that, after a redraw, lets the
 * subclass load what the rows show in the background.
 */
public abstract class YWAsyncBaseAdapter extends BaseAdapter {

    public abstract void loadAsyncTask();

    public void notifyDataSetChangedWithAsyncLoad() {
        notifyDataSetChanged();
        loadAsyncTask();
    }
}
