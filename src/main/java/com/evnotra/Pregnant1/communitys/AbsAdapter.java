/*
 * Base list adapter that holds a data list and an item-view creator for subclasses. getCount and
 * getItem treat a null list as empty. updateData adopts the caller's list as is, so addData,
 * removeData and clearData change that same list. None of these call notifyDataSetChanged; the
 * caller must.
 */
package com.evnotra.Pregnant1.communitys;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbsAdapter<T> extends BaseAdapter {
	protected LayoutInflater mInflater = null;
	protected List<T> mDataSet = null;
	protected IViewCreator<T> mIViewCreator = null;

	public AbsAdapter(LayoutInflater mInflater, IViewCreator<T> iViewCreator) {
		super();
		this.mInflater = mInflater;
		this.mIViewCreator = iViewCreator;
	}

	@Override
	public int getCount() {
		return mDataSet == null ? 0 : mDataSet.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSet == null ? null : mDataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift when rows are removed.
		return position;
	}

	public List<T> getDataSet() {
		return mDataSet;
	}

	public void addData(List<T> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		
		if (mDataSet == null) {
			// With no list yet, the given list itself becomes the data set, and later adds append
			// to it.
			updateData(list);
		} else {
			mDataSet.addAll(list);
		}
	}

	public void updateData(List<T> list) {
		this.mDataSet = list;
	}

	public void removeData(int position) {
		if (mDataSet != null) {
			mDataSet.remove(position);
		}
	}

	public void clearData() {
		if (mDataSet != null) {
			mDataSet.clear();
		}
	}

	public T getLastData() {
		return (mDataSet != null && mDataSet.size() != 0) ? mDataSet
				.get(mDataSet.size() - 1) : null;
	}

}
