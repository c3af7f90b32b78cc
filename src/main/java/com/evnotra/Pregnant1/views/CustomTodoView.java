package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

/**
 * 首页的待办快捷入口：上方提示文字，中间图标（完成时右下角打勾，有提醒时右上角红点），下方名称。
 * 图标和名称由XML属性todoIcon、todoText给出。
 */
public class CustomTodoView extends LinearLayout {

	private static final int TOP_COLOR = Color.parseColor("#FF6086");

	private TextView tvTop;
	private ImageView ivIcon;
	private ImageView ivFinish;
	private ImageView ivPoint;
	private TextView tvText;

	public CustomTodoView(Context context) {
		super(context);
		init(context, null);
	}

	public CustomTodoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		int dp4 = dip2px(4);

		tvTop = new TextView(context);
		tvTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		tvTop.setTextColor(Color.WHITE);
		tvTop.setPadding(dp4, 0, dp4, 0);
		GradientDrawable topBg = new GradientDrawable();
		topBg.setColor(TOP_COLOR);
		topBg.setCornerRadius(dip2px(8));
		tvTop.setBackground(topBg);
		// INVISIBLE rather than GONE keeps the badge's height reserved, so the icon and name stay
		// at the same height whether or not a badge is shown.
		tvTop.setVisibility(INVISIBLE);
		addView(tvTop, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		FrameLayout iconFrame = new FrameLayout(context);
		ivIcon = new ImageView(context);
		iconFrame.addView(ivIcon, new FrameLayout.LayoutParams(dip2px(44), dip2px(44)));
		ivFinish = new ImageView(context);
		ivFinish.setImageResource(R.drawable.home_todolist_icon_done);
		ivFinish.setVisibility(GONE);
		iconFrame.addView(ivFinish, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.BOTTOM));
		ivPoint = new ImageView(context);
		GradientDrawable point = new GradientDrawable();
		point.setShape(GradientDrawable.OVAL);
		point.setColor(Color.RED);
		ivPoint.setImageDrawable(point);
		ivPoint.setVisibility(GONE);
		// Both marks overlay the 44 dp icon in the same frame and are pinned to its corners by
		// gravity, so they add no height to the tile.
		iconFrame.addView(ivPoint, new FrameLayout.LayoutParams(dip2px(8), dip2px(8), Gravity.RIGHT | Gravity.TOP));
		LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		iconParams.topMargin = dp4;
		addView(iconFrame, iconParams);

		tvText = new TextView(context);
		tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		tvText.setTextColor(Color.parseColor("#666666"));
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.topMargin = dp4;
		addView(tvText, textParams);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTodoView);
			ivIcon.setImageResource(a.getResourceId(R.styleable.CustomTodoView_todoIcon, 0));
			CharSequence text = a.getText(R.styleable.CustomTodoView_todoText);
			if (text != null) {
				tvText.setText(text);
			}
			a.recycle();
		}
	}

	/**
	 * @param finish 非0表示今天已完成，显示完成标记
	 */
	public void setFinishIcon(int finish) {
		ivFinish.setVisibility(finish != 0 ? VISIBLE : GONE);
	}

	/**
	 * @param showTopText 是否在上方显示提示文字topText
	 * @param showPoint   是否在图标右上角显示红点
	 */
	public void setTopContent(boolean showTopText, boolean showPoint, String topText) {
		// The badge shows only when it is requested and the text is non-empty; otherwise its text
		// is cleared as well as hidden.
		boolean hasText = showTopText && topText != null && topText.length() > 0;
		tvTop.setText(hasText ? topText : "");
		tvTop.setVisibility(hasText ? VISIBLE : INVISIBLE);
		ivPoint.setVisibility(showPoint ? VISIBLE : GONE);
	}

	private int dip2px(float dp) {
		// Rounds to the nearest pixel: 44 dp at density 3 gives 132.5, which becomes 132.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
