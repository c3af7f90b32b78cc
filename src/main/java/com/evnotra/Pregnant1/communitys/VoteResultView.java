/*
 * Builds the poll result panel: the constructor inflates f_vote_result and binds it, and getView
 * returns the root for the caller to place. bindData attaches two CommonAdapters, one for options
 * with VoteOptionItemBuilder and one for voters. When a vote is given, it fills both adapters and
 * the end time line from vote.data.
 */
package com.evnotra.Pregnant1.communitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.PoVote;
import com.evnotra.Pregnant1.utils.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VoteResultView {

	private LayoutInflater inflater = null;
	private View rootView;
	
	private ListView optionsListView = null;
	private CommonAdapter<PoVote.Polloptions> optionsAdapter = null;
	
	private ListView votersListView = null;
	private CommonAdapter<PoVote.Pollvoter> votersAdapter = null;
	private TextView endTimeText = null;
	
	private Context context = null;
	private PoVote vote = null;
	
	public VoteResultView(Context context, PoVote vote) {
		this.context = context;
		this.vote = vote;
		inflater = LayoutInflater.from(context);
		inflateView();
		bindData();
	}
	
	public void inflateView() {
		rootView = inflater.inflate(R.layout.f_vote_result, null);	
	}
	
	public View getView() {
		return rootView;
	}
	
	public void bindData() {
		optionsListView = (ListView)ViewUtil.findView(rootView, R.id.listview);
		optionsAdapter = new CommonAdapter<PoVote.Polloptions>(inflater, new VoteOptionItemBuilder());
		optionsListView.setAdapter(optionsAdapter);
		
		votersListView = (ListView)ViewUtil.findView(rootView, R.id.voted_listview);
		votersAdapter = new CommonAdapter<PoVote.Pollvoter>(inflater, new VoterItemBuilder());
		votersListView.setAdapter(votersAdapter);
		
		if (vote != null) {
			// An expiration of 0 means there is no end time, so there is no ended state and the
			// end time text is empty. Otherwise, with expiration 1000, a server_time of 1500
			// counts as ended and picks "已", while a server_time of 900 picks "将".
			boolean isEnded = 0l != vote.data.expiration && vote.data.server_time > vote.data.expiration;
			
			endTimeText = (TextView)ViewUtil.findView(rootView, R.id.vote_result_end_time_txt);
			// expiration is in seconds, so it is multiplied by 1000 for Date. The format uses the
			// device's default time zone, and vote.data must be non-null whenever vote is.
			endTimeText.setText(0l == vote.data.expiration ? "" : context.getResources().getString(R.string.vote_end_time_txt, 
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(vote.data.expiration * 1000L)),
					isEnded ? "已" : "将"));
			
			votersAdapter.updateData(vote.data.pollvoter);
			votersAdapter.notifyDataSetChanged();
			
			optionsAdapter.updateData(vote.data.polloptions);
			optionsAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Voter rows: each row shows its position plus one and the voter's polloption text.
	 */
	private class VoterItemBuilder extends BaseViewBuilder<PoVote.Pollvoter> {

		@Override
		public View onCreateView(LayoutInflater inflater, int i, PoVote.Pollvoter item) {
			return createItemView(inflater, i, item);
		}

		@Override
		public void onUpdateView(View view, int i, PoVote.Pollvoter item) {
			bindItemView(view, i, item);
		}

		public View createItemView(LayoutInflater inflater, int i,
				PoVote.Pollvoter item) {
			return inflater.inflate(R.layout.layout_voted_item, null);
		}
		
		public void bindItemView(View view, int type, PoVote.Pollvoter item) {
			TextView textView = (TextView)ViewUtil.findView(view, R.id.voted_content_txt);
			textView.setText((type + 1) + ". " + item.polloption);
		}
	}
}
