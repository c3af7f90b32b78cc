/*
 * Compound view that inflates a category item with an image and a caption inside an inner
 * container. Empty text or URL is ignored, and the image is loaded by URL through
 * ImageRequestBuilder with the stored context.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;

public class StoreTopCategory extends RelativeLayout {
	public StoreTopCategory(Context context) {
		super(context);
		init(context);
		this.context = context;
	}

	private ImageView ivImg;
	private TextView tvText;
	private Context context;
	private RelativeLayout rl_content;

	private void init(Context context) {
		if (!isInEditMode()) {
			LayoutInflater.from(context).inflate(R.layout.l_store_top_category, this);
			rl_content = (RelativeLayout) findViewById(R.id.rl_content);
			ivImg = (ImageView) findViewById(R.id.iv_img);
			tvText = (TextView) findViewById(R.id.tv_text);
		}
	}

	public void setText(String text) {
		if (!TextUtils.isEmpty(text))
			tvText.setText(text);
	}

	public void setImg(String imgUrl) {
		if (!TextUtils.isEmpty(imgUrl))
			ImageRequestBuilder.create(context).url(imgUrl).into(ivImg);
	}

	/**
	 * Replaces the container's layout parameters with a fixed width and wrap-content height,
	 * dropping any rules or margins it had before.
	 */
	public void setWidth(int viewWidth) {
		LayoutParams params = new LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT);
		rl_content.setLayoutParams(params);
	}
}
