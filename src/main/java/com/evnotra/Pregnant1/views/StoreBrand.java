/*
 * Compound view that inflates a brand item with an image and a caption. setText and setImg ignore
 * empty input and leave the previous content, and setImg loads the URL through ImageRequestBuilder
 * using the stored context. In the layout editor nothing is inflated, so the image and text views
 * stay null.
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

public class StoreBrand extends RelativeLayout {
	private ImageView ivImg;
	private TextView tvText;
	private Context context;
	public StoreBrand(Context context) {
		super(context);
		init(context);
		this.context = context;
	}
	
	private void init(Context context) {
		if (!isInEditMode()) {
			LayoutInflater.from(context).inflate(R.layout.l_store_brand, this);
			ivImg = (ImageView) findViewById(R.id.iv_img);
			tvText = (TextView) findViewById(R.id.tv_text);
		}
	}
	
	public void setText(String text) {
		if(!	TextUtils.isEmpty(text))
			tvText.setText(text);
	}

	public void setImg(String imgUrl) {
		if(!TextUtils.isEmpty(imgUrl))
			ImageRequestBuilder.create(context).url(imgUrl).into(ivImg);
	}
}
