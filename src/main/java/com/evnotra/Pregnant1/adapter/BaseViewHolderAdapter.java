package com.evnotra.Pregnant1.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows keep a ViewHolder in their tag. Subclasses give the row layout of a view
 * type and fill a row from its bean.
 */
public abstract class BaseViewHolderAdapter<T> extends BaseAdapter {

    protected Activity mContext;
    private final List<T> mData = new ArrayList<>();

    public BaseViewHolderAdapter(Activity context) {
        mContext = context;
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void handleItem(int position, int viewType, T bean, ViewHolder holder, boolean isScrolling);

    /**
     * isRefresh true replaces the rows with data, false appends data to them.
     */
    public void setData(List<T> data, boolean isRefresh) {
        if (isRefresh) {
            mData.clear();
        }
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // These rows are laid out in views that do not scroll them, so they are never mid-scroll.
        handleItem(position, viewType, getItem(position), holder, false);
        return convertView;
    }

    /**
     * The views of one row, each looked up once by id.
     */
    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public <V> V getView(int id, Class<V> type) {
            return type.cast(getView(id));
        }
    }
}
