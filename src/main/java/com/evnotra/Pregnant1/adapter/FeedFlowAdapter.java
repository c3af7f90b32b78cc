/*
 * Home feed list over a shared list of IFeedFlowData items. getItemViewType maps each item's class
 * to one of five row kinds, and every kind is built from the same l_feedflow_item layout. getView
 * first resets the recycled row and then lets a bind method fill it and attach its click action.
 * Clicks open screens through ActivityLauncher and are also reported to optional listeners for the
 * community entry and for statistics. mExtraItemCount and realItemCount are set and read by the
 * host; the adapter only stores them. needAddRealPosition tells the host which positions are
 * posts.
 */
package com.evnotra.Pregnant1.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.FeedFlowEntity;
import com.evnotra.Pregnant1.entity.FeedFlowType;
import com.evnotra.Pregnant1.entity.IFeedFlowData;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.OnImageViewReadied;

import java.util.List;

/**
 * 首页信息流：日期与文字广告、图片广告、帖子、限时抢购、去社区。
 * 帖子以外的条目计入mExtraItemCount，帖子按出现顺序编号（realPosition，由宿主计算）。
 */
public class FeedFlowAdapter extends BaseAdapter {

	/**
	 * Called when the "去社区看看" row is tapped, if a listener is set.
	 */
	public interface CommunityIndexClickListener {
		void communityClick();
	}

	/**
	 * Told of clicks before the adapter navigates, so the host can count them.
	 */
	public interface StatisticsClickListener {
		/**
		 * @param jumpType JUMP_POST点开帖子，JUMP_FORUM点开所在版块
		 */
		void onFeedFlowItemClick(int position, FeedFlowEntity.FeedFlowItem item, int jumpType);

		void onFlipTextAdClick(FeedFlowEntity.FlipText flipText);
	}

	/**
	 * Passed as jumpType: JUMP_POST for a tap on the row and JUMP_FORUM for a tap on its forum
	 * subtitle.
	 */
	public static final int JUMP_POST = 1;
	public static final int JUMP_FORUM = 2;

	/**
	 * Values 0–4, one per row kind; getViewTypeCount must return how many there are.
	 */
	private static final int TYPE_TODAY = 0;
	private static final int TYPE_ADVERTISE = 1;
	private static final int TYPE_POST = 2;
	private static final int TYPE_FLASH_DEAL = 3;
	private static final int TYPE_COMMUNITY = 4;

	private final Activity mContext;
	private final List<IFeedFlowData> mData;
	private OnImageViewReadied onImageViewReadied;
	private CommunityIndexClickListener communityIndexClickListener;
	private StatisticsClickListener mStatisticsClickListener;
	/**
	 * Host-kept count of the non-post items; it is only set, incremented and returned here.
	 */
	private int mExtraItemCount;
	/**
	 * Host-kept value that is only stored and returned here.
	 */
	private int realItemCount;

	public FeedFlowAdapter(Activity context, List<IFeedFlowData> data) {
		this.mContext = context;
		this.mData = data;
	}

	public void setOnImageViewReadied(OnImageViewReadied onImageViewReadied) {
		this.onImageViewReadied = onImageViewReadied;
	}

	public void setOnCommunityIndexClickListener(CommunityIndexClickListener listener) {
		this.communityIndexClickListener = listener;
	}

	public void setmStatisticsClickListener(StatisticsClickListener listener) {
		this.mStatisticsClickListener = listener;
	}

	public void setmExtraItemCount(int count) {
		this.mExtraItemCount = count;
	}

	public int getmExtraItemCount() {
		return mExtraItemCount;
	}

	public void plusExtraItemCount() {
		mExtraItemCount++;
	}

	public void setRealItemCount(int count) {
		this.realItemCount = count;
	}

	public int getRealItemCount() {
		return realItemCount;
	}

	/**
	 * 帖子才有真正的位置编号
	 */
	public boolean needAddRealPosition(int position) {
		// True only for an in-range position holding a FeedFlowItem. An out-of-range position
		// gives false instead of throwing.
		return position >= 0 && position < getCount() && mData.get(position) instanceof FeedFlowEntity.FeedFlowItem;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the five TYPE_ constants, since the list recycles rows by type.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Any item not of the four named classes is treated as a post, so getView casts it to
		// FeedFlowItem.
		IFeedFlowData data = mData.get(position);
		if (data instanceof FeedFlowType.TodayRecommond) return TYPE_TODAY;
		if (data instanceof FeedFlowType.FeedFlowAdvertise) return TYPE_ADVERTISE;
		if (data instanceof FeedFlowType.StoreFlashDeal) return TYPE_FLASH_DEAL;
		if (data instanceof FeedFlowType.CommunityPageIndex) return TYPE_COMMUNITY;
		return TYPE_POST;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// All row kinds share one layout and differ only in how it is filled.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.l_feedflow_item, parent, false);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tvSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
		ImageView ivThumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
		// Rows are recycled across kinds, so the subtitle click, the thumbnail and its visibility
		// are cleared before each bind; otherwise a row could keep a previous item's image or
		// forum link.
		tvSubTitle.setOnClickListener(null);
		tvSubTitle.setClickable(false);
		ivThumb.setImageDrawable(null);
		ivThumb.setBackground(null);
		ivThumb.setVisibility(View.GONE);

		IFeedFlowData data = mData.get(position);
		switch (getItemViewType(position)) {
			case TYPE_TODAY:
				bindToday(convertView, tvTitle, tvSubTitle, (FeedFlowType.TodayRecommond) data);
				break;
			case TYPE_ADVERTISE:
				bindAdvertise(convertView, tvTitle, tvSubTitle, ivThumb, (FeedFlowType.FeedFlowAdvertise) data);
				break;
			case TYPE_FLASH_DEAL:
				tvTitle.setText("限时抢购");
				tvSubTitle.setText("");
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityLauncher.openStoreMain(mContext);
					}
				});
				break;
			case TYPE_COMMUNITY:
				tvTitle.setText("去社区看看");
				tvSubTitle.setText("");
				// This row always shows the thumbnail, and the host fills it through
				// OnImageViewReadied.
				ivThumb.setVisibility(View.VISIBLE);
				if (onImageViewReadied != null) {
					onImageViewReadied.onImageViewReadied(ivThumb);
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (communityIndexClickListener != null) {
							communityIndexClickListener.communityClick();
						}
					}
				});
				break;
			default:
				bindPost(convertView, tvTitle, tvSubTitle, ivThumb, position, (FeedFlowEntity.FeedFlowItem) data);
				break;
		}
		return convertView;
	}

	private void bindToday(View row, TextView tvTitle, TextView tvSubTitle, FeedFlowType.TodayRecommond today) {
		tvTitle.setText(today.dateTime == null ? "" : today.dateTime.format("M月D日") + " 今日推荐");
		// Only the first text ad is shown. A null or empty list leaves the subtitle blank and the
		// row without a click.
		final FeedFlowEntity.FlipText flipText = today.textad == null || today.textad.isEmpty() ? null : today.textad.get(0);
		tvSubTitle.setText(flipText == null ? "" : flipText.ad_text);
		// Setting null clears a listener left from a previous bind of this recycled row.
		row.setOnClickListener(flipText == null ? null : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mStatisticsClickListener != null) {
					mStatisticsClickListener.onFlipTextAdClick(flipText);
				}
				ActivityLauncher.openWebViewLoading(mContext, flipText.ad_link);
			}
		});
	}

	private void bindAdvertise(View row, TextView tvTitle, TextView tvSubTitle, ImageView ivThumb,
							   final FeedFlowType.FeedFlowAdvertise ad) {
		tvTitle.setText(ad.title);
		tvSubTitle.setText("广告");
		loadImage(ivThumb, ad.pic);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A positive tid opens the post in the app; otherwise the ad's link opens in a web
				// view.
				if (ad.tid > 0) {
					ActivityLauncher.openPostDetail(mContext, ad.tid);
				} else {
					ActivityLauncher.openWebViewLoading(mContext, ad.link);
				}
			}
		});
	}

	private void bindPost(View row, TextView tvTitle, TextView tvSubTitle, ImageView ivThumb, final int position,
						  final FeedFlowEntity.FeedFlowItem item) {
		tvTitle.setText(item.title);
		// The subtitle falls back to the username when sub_title is empty. For example, an empty
		// sub_title with username "user1" and view_count 25 gives "user1  25浏览".
		String sub = TextUtils.isEmpty(item.sub_title) ? item.username : item.sub_title;
		tvSubTitle.setText((sub == null ? "" : sub) + "  " + item.view_count + "浏览");
		loadImage(ivThumb, item.thumb_pic);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openItem(position, item, JUMP_POST, item.tid_url);
			}
		});
		// The forum subtitle gets its own click only when fid_url is set; for other posts it stays
		// cleared by the reset in getView.
		if (!TextUtils.isEmpty(item.fid_url)) {
			tvSubTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openItem(position, item, JUMP_FORUM, item.fid_url);
				}
			});
		}
	}

	/**
	 * Reports the click first, then opens the post or forum URL with the post's title.
	 */
	private void openItem(int position, FeedFlowEntity.FeedFlowItem item, int jumpType, String url) {
		if (mStatisticsClickListener != null) {
			mStatisticsClickListener.onFeedFlowItemClick(position, item, jumpType);
		}
		ActivityLauncher.openUrl(mContext, item.title, url, "WebView", false, null);
	}

	/**
	 * An empty URL leaves the thumbnail GONE from the reset in getView; otherwise it shows a
	 * default picture while the image loads.
	 */
	private void loadImage(ImageView iv, String url) {
		if (!TextUtils.isEmpty(url)) {
			iv.setVisibility(View.VISIBLE);
			ImageRequestBuilder.create(mContext).url(url).loadingImage(R.drawable.home_img_entrancedefault).into(iv);
		}
	}
}
