/*
 * Lists essence posts from the caller's list, recycling rows and filling in subject, author and a
 * replies/views count.
 */
package com.evnotra.Pregnant1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.EssencePost;

import java.util.ArrayList;

/**
 * 精华帖列表：标题、作者、回复数/浏览数
 */
public class EssencePostListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	/**
	 * Kept by reference: the caller changes this list and then notifies the adapter.
	 */
	private final ArrayList<EssencePost> posts;

	public EssencePostListAdapter(Context context, ArrayList<EssencePost> posts) {
		this.inflater = LayoutInflater.from(context);
		this.posts = posts;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return posts == null ? 0 : posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is filled again in full below, so no old post data stays.
			convertView = inflater.inflate(R.layout.l_essence_post_item, parent, false);
		}
		EssencePost post = posts.get(position);
		((TextView) convertView.findViewById(R.id.tv_subject)).setText(post.subject);
		((TextView) convertView.findViewById(R.id.tv_author)).setText(post.author);
		((TextView) convertView.findViewById(R.id.tv_replies)).setText(post.replies + "/" + post.views);
		return convertView;
	}
}
