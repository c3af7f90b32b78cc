/*
 * Builds the rows of a poll result list. Each option shows its number, text, vote count and
 * percentage, and a progress bar is filled to that percentage.
 */
package com.evnotra.Pregnant1.communitys;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.PoVote;
import com.evnotra.Pregnant1.utils.ViewUtil;

public class VoteOptionItemBuilder extends BaseViewBuilder<PoVote.Polloptions> {

	@Override
	public View onCreateView(LayoutInflater inflater, int i, PoVote.Polloptions item) {
		return createItemView(inflater, i, item);
	}

	@Override
	public void onUpdateView(View view, int i, PoVote.Polloptions item) {
		bindItemView(view, i, item);
	}

	public View createItemView(LayoutInflater inflater, int i,
			PoVote.Polloptions item) {
		return inflater.inflate(R.layout.layout_vote_result_item, null);
	}

	public void bindItemView(View view, int type, PoVote.Polloptions item) {
		TextView percentText = (TextView)ViewUtil.findView(view, R.id.vote_result_percent_txt);
		TextView optionText = (TextView)ViewUtil.findView(view, R.id.vote_result_content_txt);
		TextView votedTimeText = (TextView)ViewUtil.findView(view, R.id.vote_result_votes_txt);
		ProgressBar percentBar = (ProgressBar)ViewUtil.findView(view, R.id.vote_result_progressbar);
		
		//去掉百分号
		String percent = item.percent.substring(0, item.percent.length() - 1);
		// percent must end in one extra character and be numeric before it. For example, "37.5%"
		// is shown as "37.5%" and fills the bar to 37. An empty or non-numeric value throws.
		percentText.setText(percent + "%");
		// Positions start at 0, so the first option is labelled "1. ".
		optionText.setText((type + 1) + ". " + item.polloption);
		votedTimeText.setText(item.votes + "票");
		
		double percentValue = Double.valueOf(percent);
		// The fraction is truncated, and a value of 0 still draws 1, so a zero-vote bar is not
		// empty.
		percentBar.setProgress(0d == percentValue ? 1 : (int)percentValue);
	}
}
