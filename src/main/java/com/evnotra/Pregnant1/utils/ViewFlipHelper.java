package com.evnotra.Pregnant1.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evnotra.Pregnant1.R;

public class ViewFlipHelper {
	
	/**
	 * direction 2 plays flping_down and sets GONE at the end; 1 plays flping_up and sets VISIBLE.
	 * For direction 2 visibility changes only after the animation ends; direction 1 shows the view before it starts.
	 */
	public static void flip(final View view, final int direction) {
		int id = 0;
		if (direction == 2) {
			id = R.anim.flping_down;
		} else if (direction == 1) {
			id = R.anim.flping_up;
			view.setVisibility(View.VISIBLE);
		}
		Animation flipAnim = AnimationUtils.loadAnimation(view.getContext(), id);
		flipAnim.setAnimationListener(new AnimationListenerAdapter() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (direction == 2) {
					view.setVisibility(View.GONE);
				} else if (direction == 1) {
					view.setVisibility(View.VISIBLE);
				}
				super.onAnimationEnd(animation);
			}
		});
		view.startAnimation(flipAnim);

	}
}
