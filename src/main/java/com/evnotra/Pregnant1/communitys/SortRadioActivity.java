/*
 * Single-choice picker for a sort field. The caller passes the choice list in the "extra_data"
 * extra and an optional title in "extra_data_3", and SortRadioItemBuilder lists each choice by its
 * label. Tapping a row returns that choice's key as the "extra_data" result with RESULT_OK and
 * closes the screen.
 */
package com.evnotra.Pregnant1.communitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.entity.PoSortChoice;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SortRadioActivity extends BaseFragmentActivity {

	private ListView mListView = null;
	private CommonAdapter<PoSortChoice> mAdapter = null;
	private List<PoSortChoice> mChoices = null;
	
	@Override
	protected void onCreate(Bundle sis) {
		super.onCreate(sis);		
		setContentView(R.layout.activity_choosegroup);
		
		setTopBar();
		
		if (getIntent() != null) {
			// The extra is read as a list of PoSortChoice. The same list backs the adapter, so a
			// tapped position indexes it directly.
			mChoices = (List<PoSortChoice>) getIntent().getExtras().get("extra_data");
			String title = getIntent().getExtras().getString("extra_data_3");
			if(!TextUtils.isEmpty(title)){
				setTopBarTitle(title);
			}
		}		
		mListView = (ListView)ViewUtil.findView(this, R.id.choosegroup_listview);
		mAdapter = new CommonAdapter<PoSortChoice>(getLayoutInflater(), new SortRadioItemBuilder());
		mListView.setAdapter(mAdapter);
		
		mAdapter.updateData(mChoices);
		mAdapter.notifyDataSetChanged();		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				PoSortChoice choice = mChoices.get(pos);
				saveContent(choice.k);
			}
		});
	}
	
	/**
	 * Finishing right after setResult delivers the key to the caller's onActivityResult.
	 */
	private void saveContent(String value) {
		Intent intent = new Intent();
		intent.putExtra("extra_data", value);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void initUI() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the screen without setting a result, so the caller receives the default
		// cancelled result.
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page pauses and resumes are reported to the analytics agent in matching pairs.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
