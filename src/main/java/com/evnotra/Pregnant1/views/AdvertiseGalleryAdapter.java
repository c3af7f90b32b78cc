/*
 * Supplies the item count and item views for a list of advertisements, in the shape of a list
 * adapter. getView inflates a gallery item only when no recycled view is passed in, caches its
 * ImageView in a holder stored as the view's tag, and then loads the advertisement's image URL
 * into it.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.AdvertiseModel;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.DensityUtil;

import java.util.List;

public class AdvertiseGalleryAdapter {

	private LayoutInflater inflater;

	private List<AdvertiseModel> advertises;
	private Context context;
	// 区分在哪个页面使用
	private String category = "";

	public AdvertiseGalleryAdapter(Context context, List<AdvertiseModel> list, String category) {
		this.inflater = LayoutInflater.from(context);
		this.advertises = list;
		this.category = category;
		this.context = context;
	}

	public int getCount() {
		return advertises.size();
	}

	public View getView(int position, View view, ViewGroup root) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.activity_index_gallery_item, root, false);
			holder.image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);

			// Sizing happens only on first inflation, so recycled views keep it. Width is about
			// five sixths of the screen and height is width / 2.4, so 600 px wide gives 250 px
			// high.
			if (category.equals("forumHome")) {
				int width = (int) (DensityUtil.getScreenWidth(context) * 0.8333333f);
				view.setLayoutParams(new ViewGroup.LayoutParams(width, (int) (width / 2.4f)));
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		AdvertiseModel advertiseModel = (AdvertiseModel) advertises.get(position);
		ImageRequestBuilder.create(context).url(advertiseModel.url).into(holder.image);
		return view;
	}

	private class ViewHolder {
		ImageView image;
	}
}
