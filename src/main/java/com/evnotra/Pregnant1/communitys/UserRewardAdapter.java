/*
 * Adapter of round avatars for the users who rewarded a thread. Each row is a square
 * CircleImageView loaded from the user's middle-size avatar URL for that uid.
 */
package com.evnotra.Pregnant1.communitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.adapter.AbsListAdapter;
import com.evnotra.Pregnant1.entity.RewardThreadEntity;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.AvatarUtil;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.widget.CircleImageView;

import java.util.List;

public class UserRewardAdapter extends AbsListAdapter<RewardThreadEntity.RewardItem> {

	/**
	 * Avatar edge length in dp; the constructor converts it to pixels once for the row layout
	 * params.
	 */
	private static final int AVATAR_SIZE = 40;//头像  dp
	private int sizeInPx = 0;//头像 Px

	public UserRewardAdapter(Context context, List<RewardThreadEntity.RewardItem> mData) {
		super(context, mData);

		sizeInPx = DensityUtil.dip2px(context, AVATAR_SIZE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardThreadEntity.RewardItem item = listData.get(position);

		CircleImageView mImageView = null;

		// Recycled views are reused unchanged, so every view this adapter hands out must be a
		// CircleImageView. New views get a square size of sizeInPx.
		if (convertView == null) {
			mImageView = new CircleImageView(context);
			mImageView.setLayoutParams(new AbsListView.LayoutParams(sizeInPx, sizeInPx));
		}else {
			mImageView = (CircleImageView) convertView;
		}
		
		String avatarUrl = AvatarUtil.getAvatarMiddleUrl(item.uid);

		// The same head placeholder is used while loading, on failure and when the URL is empty.
		ImageRequestBuilder.create(context).url(avatarUrl)
		.loadingImage(R.drawable.post_item_head)
		.failImage(R.drawable.post_item_head)
		.emptyImage(R.drawable.post_item_head)
		.into(mImageView);


		return mImageView;
	}

}
