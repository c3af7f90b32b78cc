/*
 * Compound view showing an image, a text and a top label, whose look and clickability follow a
 * status of disabled, normal or finished. setStatus picks the text colour, the main image and the
 * finish mark, then re-applies the top label, which is hidden when empty or disabled. XML
 * attributes are read once in init. performClick refuses clicks outside the normal status unless
 * setCanClickWithAnyStatus(true) was called.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

public class StatusTopLabelView extends RelativeLayout {
	private static final int DEFAULT_DISABLE_COLOR = Color.parseColor("#D2D2D2");
	private static final int DEFAULT_COLOR = Color.parseColor("#FF6086");
	
	//禁用状态
	public static final int STATUS_DISABLE = -1;
	//正常状态
	public static final int STATUS_NORMAL = 0;
	//已完成状态
	public static final int STATUS_FINISH = 1;


	
	private ImageView ivMain;
	private ImageView ivFinish;
	private TextView tvTopLabel;
	private TextView tvText;
	
	private int status = 0;
	private boolean isCanClickWithAnyStatus = false;
	private CharSequence topLabel = "";
	private int normalSrc = 0;
	private int disableSrc = 0;
	
	public StatusTopLabelView(Context context) {
		super(context);
		init(context, null);
	}

	public StatusTopLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public StatusTopLabelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The layout must be inflated and its views found before setStatus or setTopLabel runs,
	 * because both use them.
	 */
	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.v_status_timer, this);
		ivMain = (ImageView) findViewById(R.id.iv_main);
		ivFinish = (ImageView) findViewById(R.id.iv_finish);
		tvTopLabel = (TextView) findViewById(R.id.tv_label);
		tvText = (TextView) findViewById(R.id.tv_text);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusTopLabelView);
			if (a != null) {
				// Styleable entries are read by index: 0 top label, 1 text, 2 normal image, 3
				// disabled image, 4 text size, 5 status. Both images are read before setStatus so
				// that it can pick the right one.
				normalSrc = a.getResourceId(2, 0);
				disableSrc = a.getResourceId(3, 0);
				status = a.getInt(5, STATUS_NORMAL);
				setStatus(status);
				int topLabelResId = a.getResourceId(0, 0);
				// A label given as a resource id is resolved through the resources; otherwise the
				// raw attribute text is used. Index 1 follows the same rule.
				if (topLabelResId == 0) {
					topLabel = a.getText(0);
				} else {
					topLabel = getResources().getText(topLabelResId);
				}
				setTopLabel(topLabel);
				// Text size defaults to 20 px when the attribute is absent.
				float textSize = a.getDimensionPixelSize(4, 20);
				tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				CharSequence text = "";
				int textResId = a.getResourceId(1, 0);
				if (textResId == 0) {
					text = a.getText(1);
				} else {
					text = getResources().getText(textResId);
				}
				if(!TextUtils.isEmpty(text)) {
					tvText.setText(text);
				}
				a.recycle();
			}
		}
	}
	
	public void setStatus(int status) {
		this.status = status;
		if (this.status == STATUS_DISABLE) {
			tvText.setTextColor(DEFAULT_DISABLE_COLOR);
			ivMain.setImageResource(disableSrc);
			ivFinish.setVisibility(View.INVISIBLE);
		} else if (this.status == STATUS_NORMAL) {
			tvText.setTextColor(DEFAULT_COLOR);
			ivMain.setImageResource(normalSrc);
			ivFinish.setVisibility(View.INVISIBLE);
		} else {
			tvText.setTextColor(DEFAULT_COLOR);
			ivMain.setImageResource(normalSrc);
			ivFinish.setVisibility(View.VISIBLE);
		}
		
		//设置topLabel
		setTopLabel(topLabel);
	}
	
	@Override
	public boolean performClick() {
		// Returning false skips the click listener that super.performClick would run.
		if (!isCanClickWithAnyStatus) {
			if (this.status != STATUS_NORMAL) {
				return false;
			}
		}
		return super.performClick();
	}
	
	public void setCanClickWithAnyStatus(boolean enable) {
		this.isCanClickWithAnyStatus = enable;
	}
	
	public int getStatus() {
		return status;
	}
	
	public CharSequence getTopLabel() {
		return topLabel;
	}
	
	public void setTopLabel(CharSequence text) {
		topLabel = text;
		tvTopLabel.setText(topLabel);
		if (TextUtils.isEmpty(topLabel)
				|| this.status == STATUS_DISABLE) {
			tvTopLabel.setVisibility(View.INVISIBLE);
		} else {
			tvTopLabel.setVisibility(View.VISIBLE);
		}
	}
}
