package com.evnotra.Pregnant1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a caller's list, kept by reference: the caller changes the list and calls
 * notifyDataSetChanged. Subclasses build the rows in getView.
 */
public abstract class AbsListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> listData;
    protected LayoutInflater layoutInflater;

    public AbsListAdapter(Context context, List<T> listData) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
