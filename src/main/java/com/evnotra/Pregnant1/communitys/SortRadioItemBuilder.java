/*
 * Builds the rows of the sort choice picker: onCreateView inflates the radio item layout and
 * onUpdateView writes the choice's label v into it. The key k is not shown.
 */
package com.evnotra.Pregnant1.communitys;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.PoSortChoice;

public class SortRadioItemBuilder extends BaseViewBuilder<PoSortChoice> {

	@Override
	public View onCreateView(LayoutInflater inflater, int i, PoSortChoice item) {
		return createItemView(inflater, i, item);
	}

	@Override
	public void onUpdateView(View view, int i, PoSortChoice item) {
		bindItemView(view, i, item);
	}

	public View createItemView(LayoutInflater inflater, int i,
			PoSortChoice item) {
		return inflater.inflate(R.layout.layout_sort_radio_item, null);
	}

	/**
	 * type is the row position and is not used here.
	 */
	public void bindItemView(View view, int type, PoSortChoice item) {
		TextView name = (TextView)view.findViewById(R.id.sort_radio_name);
		name.setText(item.v);
	}
}
