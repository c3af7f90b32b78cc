/*
 * Sends the user to the third-party account binding screen, either directly or after a
 * confirmation dialog.
 */
package com.evnotra.Pregnant1.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.ThirdBindActivity;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogFragment;

public class ThirdBindHelper {
	
	/**
	 * 跳到第三方绑定页面
	 * 
	 * @param showDialog
	 *            是否需要提示对话框
	 */
	public static void openThirdBind(final Context context, boolean showDialog) {
		if (showDialog) {
			showBindDialog(context);
		} else {
			startThirdBindActivity(context);
		}
	}

	private static void showBindDialog(final Context context) {
		// The dialog needs a FragmentActivity's support fragment manager; any other context throws
		// IllegalArgumentException.
		if (context instanceof FragmentActivity) {
			CommonDialogFragment dialog = new CommonDialogFragment();
			dialog.setMessage(context.getResources().getString(R.string.third_bind_diglog_msg))
				.setLeftButtonText("稍后再说")
				.setRightButtonText("绑定帐号")
				.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
					@Override
					public void onButtonClick(CommonDialogFragment dialog, boolean isLeftButtonClick) {
						// Only the right button, labelled to bind the account, opens the binding
						// screen; the left button starts nothing here.
						if (!isLeftButtonClick) {// 去绑定帐号
							startThirdBindActivity(context);
						}
					}
				});
			dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "BINT_TIP_DIALOG");
		} else {
			throw new IllegalArgumentException("context is not type of FragmentActivity");
		}
	}

	private static void startThirdBindActivity(Context context) {
		Intent intent = new Intent(context, ThirdBindActivity.class);
		context.startActivity(intent);
	}

}
