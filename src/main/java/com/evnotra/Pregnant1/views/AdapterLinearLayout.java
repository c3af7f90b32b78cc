/*
 * Lays out one child per adapter item inside a plain LinearLayout, with no recycling and no
 * scrolling. setAdapter moves a shared observer from the old adapter to the new one. Both change
 * and invalidation notices rebuild every child through fillViews, so the children follow the
 * adapter's current count.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * 用Adapter填充子View的LinearLayout，用于嵌在ScrollView中不滚动的列表。数据变化时重建全部子View。
 */
public class AdapterLinearLayout extends LinearLayout {

	private Adapter mAdapter;

	/**
	 * Registered with at most one adapter at a time; setAdapter unregisters it before switching,
	 * so an old adapter can no longer rebuild this layout.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillViews();
		}

		@Override
		public void onInvalidated() {
			fillViews();
		}
	};

	public AdapterLinearLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public AdapterLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Vertical is applied only when the XML gives no android:orientation, so an explicit value
		// already set by the superclass constructor is kept.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.orientation });
		if (!a.hasValue(0)) {
			setOrientation(VERTICAL);
		}
		a.recycle();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillViews();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	private void fillViews() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0, count = mAdapter.getCount(); i < count; i++) {
			// Passing null as convertView gives the adapter no view to reuse, so each rebuild asks
			// it for new views.
			addView(mAdapter.getView(i, null, this));
		}
	}
}
