/*
 * Shows a live "(count/max)" counter in a TextView as text is edited, and draws the count in the
 * highlight colour when the length falls outside the min..max range.
 */
package com.evnotra.Pregnant1.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * 文本长度监听器，对输入框最大长度、最小长度进行限制。
 */
public class TextLengthWatcher extends TextWatcherAdapter{
	private int maxLength = 45;
	private int minLength = 7;
	private TextView textView = null;
	private int normalColor = Color.parseColor("#999999");
	private int highlightColor = Color.parseColor("#FF668C");
	
	public TextLengthWatcher(TextView textView, int maxLength, int minLength) {
		// Equal limits are allowed; only a null view or a max below min is rejected.
		if (textView == null || maxLength < minLength ) {
			throw new IllegalArgumentException("非法参数");
		}
		this.textView = textView;
		this.maxLength = maxLength;
		this.minLength = minLength;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// With limits 7..45, three characters render "(3/45)" with only "3" highlighted, while ten
		// characters render plain "(10/45)".
		if (s.length() < minLength || s.length() > maxLength) {
			SpannableStringBuilder ss = TextFormatHelper.buildColoredText(
					new int[]{normalColor, highlightColor, normalColor}, 
					new String[]{"(", String.valueOf(s.length()), "/"+maxLength+")"});
			textView.setText(ss);
		} else {
			textView.setText("("+s.length()+"/"+maxLength+")");
		}
		
	}
}
