/*
 * A vertical LinearLayout that starts GONE and is shown or hidden through setOpen. setOpen
 * optionally plays a vertical slide of its own height, then reports the change to OnPanelListener.
 * isOpen mirrors the visibility and is the only state.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 可收起/展开的面板，收起时隐藏其中的内容。开合时通知OnPanelListener。
 */
public class Ovulation_Panel extends LinearLayout {

	private static final int ANIMATION_DURATION = 200;

	private boolean isOpen = false;
	private OnPanelListener onPanelListener;

	public Ovulation_Panel(Context context) {
		super(context);
		init();
	}

	public Ovulation_Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// Starting GONE matches the initial isOpen of false.
		setVisibility(GONE);
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		this.onPanelListener = onPanelListener;
	}

	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * @param open    true展开，false收起
	 * @param animate 是否以滑动动画开合
	 */
	public void setOpen(boolean open, boolean animate) {
		// Setting the current state again does nothing, so the listener never hears the same
		// change twice.
		if (open == isOpen) {
			return;
		}
		isOpen = open;
		// The slide runs only once the panel has been laid out. Opening slides in from one panel
		// height above; closing slides up by the same amount.
		if (animate && getHeight() > 0) {
			TranslateAnimation animation = open
					? new TranslateAnimation(0, 0, -getHeight(), 0)
					: new TranslateAnimation(0, 0, 0, -getHeight());
			animation.setDuration(ANIMATION_DURATION);
			startAnimation(animation);
		}
		setVisibility(open ? VISIBLE : GONE);
		// The listener is called synchronously, as soon as visibility is set, not when the
		// animation ends.
		if (onPanelListener != null) {
			if (open) {
				onPanelListener.onPanelOpened(this);
			} else {
				onPanelListener.onPanelClosed(this);
			}
		}
	}

	public interface OnPanelListener {
		void onPanelClosed(Ovulation_Panel panel);

		void onPanelOpened(Ovulation_Panel panel);
	}
}
