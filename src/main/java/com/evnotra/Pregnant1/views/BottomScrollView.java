/*
 * A ScrollView that reports over-scrolls past the top edge to a listener, passing clampedY, which
 * is true once the content is held at its bottom limit.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到底部ScrollView 单独使用ScrollView 滚动到底部无回调
 */
public class BottomScrollView extends ScrollView {

	private OnScrollToBottomListener onScrollToBottom;

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

		// Positive scrollY excludes the top edge, where clamping occurs at 0.
		if (scrollY > 0) {
			if (onScrollToBottom != null) {
				onScrollToBottom.onScrollBottomListener(clampedY);
			}

		}
	}

	public void setOnScrollToBottomLintener(
			OnScrollToBottomListener onScrollToBottom) {
		this.onScrollToBottom = onScrollToBottom;

	}

	public interface OnScrollToBottomListener {
		public void onScrollBottomListener(boolean isBottom);
	}
}
