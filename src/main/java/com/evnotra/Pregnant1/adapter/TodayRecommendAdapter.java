/*
 * Feeds a list view with recommendation entries. Each row shows an entry's title, and a tap on the
 * row hands that entry to the optional listener set through setRecommendClick. The constructor
 * keeps a reference to the given list rather than a copy, so later changes to that list appear
 * once the list view is refreshed.
 */
package com.evnotra.Pregnant1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.TodayRecommend;

import java.util.List;

/**
 * 今日推荐列表，点击一项交给OnRecommendClick
 */
public class TodayRecommendAdapter extends BaseAdapter {

	/**
	 * Receives the entry of the row that was tapped.
	 */
	public interface OnRecommendClick {
		void onRecommendItemClick(TodayRecommend recommend);
	}

	private final LayoutInflater inflater;
	private final List<TodayRecommend> recommends;
	/**
	 * Stays null until setRecommendClick is called, and taps are ignored while it is null.
	 */
	private OnRecommendClick recommendClick;

	public TodayRecommendAdapter(Context context, List<TodayRecommend> recommends) {
		this.inflater = LayoutInflater.from(context);
		this.recommends = recommends;
	}

	public void setRecommendClick(OnRecommendClick recommendClick) {
		this.recommendClick = recommendClick;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getItem and getView
		// are not reached.
		return recommends == null ? 0 : recommends.size();
	}

	@Override
	public Object getItem(int position) {
		return recommends.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each id is simply the row's position, so an id changes whenever entries are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row skips inflation, but its title and click listener are both set again
			// below, so it never keeps the previous entry.
			convertView = inflater.inflate(R.layout.l_today_recommend_item, parent, false);
		}
		final TodayRecommend recommend = recommends.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(recommend.title);
		// A new listener is made on every bind and captures this row's entry. The listener field
		// is read only when the tap happens, so a listener set after binding still receives it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recommendClick != null) {
					recommendClick.onRecommendItemClick(recommend);
				}
			}
		});
		return convertView;
	}
}
