/*
 * Builds and fills list rows for post sort fields through the IViewCreator hooks. onCreateView
 * inflates the row layout, and onUpdateView binds the title, the value text and its colour. A
 * stored value is a comma-separated list of choice keys, and choiceText maps them to the matching
 * choice labels.
 */
package com.evnotra.Pregnant1.communitys;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.PoSortChoice;
import com.evnotra.Pregnant1.entity.PostSort;
import com.evnotra.Pregnant1.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Row for one post sort field: the title on the left, the value (the text of its chosen keys) or the
 * "请输入 " placeholder on the right.
 */
public class SortItemBuilder extends BaseViewBuilder<PostSort> {

	private Context context = null;
	private Drawable arrowDrawable = null;

	@Override
	public View onCreateView(LayoutInflater inflater, int i, PostSort item) {
		return createItemView(inflater, i, item);
	}

	@Override
	public void onUpdateView(View view, int i, PostSort item) {
		bindItemView(view, i, item);
	}
	
	/**
	 * The arrow drawable is loaded once here and shared by every bound row.
	 */
	public SortItemBuilder(Context context) {
		this.context = context;
		arrowDrawable = this.context.getResources().getDrawable(R.drawable.rate_icon_next2);
	}
	
	public View createItemView(LayoutInflater inflater, int i,
			PostSort item) {
		return inflater.inflate(R.layout.community_layout_sort_item, null);
	}

	public void bindItemView(View view, int type, PostSort item) {
		
		TextView sortName = (TextView)ViewUtil.findView(view, R.id.sort_name_txt);
		TextView sortValue = (TextView)ViewUtil.findView(view, R.id.sort_name_value);
		
		sortName.setText(item.title);
		// type is the row position: row 0 gets color_gary and every other row gets community_c5.
		sortValue.setTextColor(type == 0 ?
				context.getResources().getColor(R.color.color_gary) : context.getResources().getColor(R.color.community_c5));
		
		int maxindent = arrowDrawable.getMinimumWidth();
		arrowDrawable.setBounds(0, 0, maxindent, arrowDrawable.getMinimumHeight());
		sortValue.setText(TextUtils.isEmpty(item.value) ? "请输入 " : choiceText(item));
	}

	/** 所选的值（多个k用逗号隔开）显示为各自的文字v */
	private static String choiceText(PostSort item) {
		// Without choices, the raw value is shown unchanged.
		if (item.choices == null) {
			return item.value;
		}
		List<String> texts = new ArrayList<String>();
		// For example, value "1,3" with choices 1→A, 2→B and 3→C gives "A,C". A key with no match
		// keeps its own text. If several choices share a key, the last one wins, because the loop
		// does not stop at a match.
		for (String k : item.value.split(",")) {
			String text = k;
			for (PoSortChoice choice : item.choices) {
				if (k.equals(choice.k)) {
					text = choice.v;
				}
			}
			texts.add(text);
		}
		return TextUtils.join(",", texts);
	}
}
