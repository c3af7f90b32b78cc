/*
 * Multi-select screen: it reads all choices and a comma-separated string of already chosen names
 * from the intent, marks the matching indices in selectedItem, and shows the list with
 * SortCheckboxItem. SortCheckboxItem receives that same SparseBooleanArray. On back it joins the k
 * of every index still set to true and returns the string as extra_data with RESULT_OK. Example:
 * choices A,B,C and extra_data_2 "C, A" give indices 2 and 0, and the result reads "A,C", because
 * keys come out in ascending order.
 */
package com.evnotra.Pregnant1.communitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.adapter.SortCheckboxItem;
import com.evnotra.Pregnant1.entity.PoSortChoice;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: ActivityMutilChoicesActivity
 * @Description: 多选列表页(要和拓展型SortCheckboxItem一起用)
 * @Param extra_data List<PoSortChoice> 所有可选值, extra_data_2 String
 *        "孤独,呛台,逗比" 已选值(多个值用逗号隔开), extra_data_3: String activity的标题
 * @Result extra_data 多个逗号隔开的String
 * 
 */
public class ActivityMutilChoicesActivity extends BaseFragmentActivity {

	private ListView mListView = null;
	private CommonAdapter<PoSortChoice> mAdapter = null;
	private List<PoSortChoice> mChoices = null;
	/**
	 * Maps a position in mChoices to its checked state; SortCheckboxItem shares this array.
	 */
	private SparseBooleanArray selectedItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosegroup);
		setTopBar();
		String extraValue2 = "";
		if (getIntent() != null) {
			mChoices = (List<PoSortChoice>) getIntent().getExtras().get(
					"extra_data");
			extraValue2 = getIntent().getExtras().getString(
					"extra_data_2");
			String extraValue3 = getIntent().getExtras().getString(
					"extra_data_3");
			if (!TextUtils.isEmpty(extraValue3)) {
				setTopBarTitle(extraValue3);
			}
		}

		selectedItem = new SparseBooleanArray();
		// mChoices must already be read here, because matching names scans that list.
		configWithData(extraValue2);
		mListView = (ListView) ViewUtil.findView(this, R.id.choosegroup_listview);
		mAdapter = new CommonAdapter<PoSortChoice>(getLayoutInflater(),
				new SortCheckboxItem(selectedItem));
		mListView.setAdapter(mAdapter);
		mAdapter.updateData(mChoices);
		mAdapter.notifyDataSetChanged();
		ViewUtil.findViewAndBindClick(this, R.id.btn_back, this);
	}

	@Override
	public void initUI() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}

	private String getResult() {
		List<String> result = new ArrayList<String>();
		int len = selectedItem.size();
		for (int i = 0; i < len; i++) {
			int key = selectedItem.keyAt(i);
			System.out.println(key + "value:" + selectedItem.get(key));
			// Keys set to false, such as unchecked rows, are left out of the result.
			if (selectedItem.get(key)) {
				result.add(mChoices.get(key).k);
			}
		}
		// An empty selection gives an empty string, not null.
		return TextUtils.join(",", result);

	}

	@Override
	public void onBackPressed() {
		saveContent(getResult());
		super.onBackPressed();
	}

	private void saveContent(String content) {
		Intent intent = new Intent();
		intent.putExtra("extra_data", content);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void configWithData(String chosenItems) {
		if (TextUtils.isEmpty(chosenItems)) {
			return;
		}

		String[] chosenValue = TextUtils.split(chosenItems, ",");
		for (String value : chosenValue) {
			// Values are trimmed so "A, B" matches both names; unknown names give -1 and are
			// ignored.
			int internalValue = getIndexByName(value.trim());
			if (internalValue >= 0) {
				selectedItem.put(internalValue, true);
			}
		}

	}

	private int getIndexByName(String name) {
		int len = mChoices.size();
		for (int i = 0; i < len; i++) {
			// The first choice whose k equals the name wins, so duplicate k values resolve to the
			// lowest index.
			if (name.equals(mChoices.get(i).k)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
