/*
 * Hands row creation, binding and release to an IViewCreator. Each row's item is stored as a view
 * tag, so a recycled row can be released together with the item it last showed.
 */
package com.evnotra.Pregnant1.communitys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.Pregnant1.R;

/**
 * 通用列表适配器：视图交给IViewCreator创建与绑定，复用的视图先释放其原来的数据项
 */
public class CommonAdapter<T> extends AbsAdapter<T> {

	public CommonAdapter(LayoutInflater inflater, IViewCreator<T> iViewCreator) {
		super(inflater, iViewCreator);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = mDataSet.get(position);
		View view = convertView;
		if (view == null) {
			view = mIViewCreator.onCreateView(mInflater, position, item);
		} else {
			// A reused view still carries its previous item under tag_item, and that item is
			// passed to onReleaseView before the new item replaces it.
			mIViewCreator.onReleaseView(view, (T) view.getTag(R.id.tag_item));
		}
		view.setTag(R.id.tag_item, item);
		// Runs for both new and reused rows, after the tag already holds the current item.
		mIViewCreator.onUpdateView(view, position, item);
		return view;
	}
}
