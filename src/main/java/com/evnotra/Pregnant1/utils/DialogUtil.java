/*
 * Shows toasts, alert, progress and fragment dialogs, and decides when two guide dialogs appear.
 * The notification guide is kept apart per type, 1 for forum, 2 for home and any other value for
 * feature: showNotifyPermissionDialog checks that notifications are off and that
 * shouldShowNotifyDialog's interval has passed, adds the dialog, then records the new count and
 * time so the next check sees them. The change-stage guide compares the stored first day with the
 * current PoMenses and stores the new value whenever it shows. Fragments go in through
 * addFragment, and the button listeners start activities and log AnalyticsUtil events.
 */
package com.evnotra.Pregnant1.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.NotifyPermissionGuideActivity;
import com.evnotra.Pregnant1.activity.PersonActivity;
import com.evnotra.Pregnant1.entity.ConfigEntry;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.entity.ProStage;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogFragment;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogStyle2Fragment;
import com.evnotra.Pregnant1.fragments.dialog.ConfirmDialogFragment;
import com.evnotra.Pregnant1.fragments.dialog.OptionMenuDialogFragment;
import com.evnotra.Pregnant1.widget.DefineProgressDialog;

import hirondelle.date4j.DateTime;

/**
 * 对话框工具类
 * 
 */
public class DialogUtil {
	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToastRes(Context ctx, int resources) {
		String text = ctx.getString(resources);
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

	public static void dismissDialog(Dialog dialog) {
		// A null dialog is skipped, and any exception from dismiss is printed and swallowed.
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void addFragment(FragmentManager fm, Fragment fragment, String tag) {
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.add(fragment, tag);
		// commitAllowingStateLoss lets the add go through even after the activity has saved its
		// state, in which case the fragment is not part of that saved state.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 显示对话框
	 */
	public static void showDialog(Dialog dialog) {
		// show is skipped when the dialog is already showing; any exception, including the one a
		// null dialog raises, is printed instead of thrown.
		try {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示进度条对话框
	 */
	public static DefineProgressDialog showProgressDialog(Activity ctx, String msg) {
		// Created and shown at once; the caller keeps the returned dialog to hand to
		// dismissProgressDialog later.
		DefineProgressDialog mProgressDialog = DialogUtil.createProgressDialog(ctx, msg);
		mProgressDialog.show();
		return mProgressDialog;
	}

	public static DefineProgressDialog createProgressDialog(Activity ctx, String msg) {
		DefineProgressDialog mProgressDialog = new DefineProgressDialog(ctx, msg);
		return mProgressDialog;
	}

	/**
	 * 创建一个alert dialog
	 */
	public static Dialog createAlertDialog(Context ctx, String msg, String title) {
		// One button, labelled 确定, placed in the negative slot; it only dismisses.
		return new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

	/**
	 * 关闭进度条对话框
	 */
	public static void dismissProgressDialog(DefineProgressDialog mProgressDialog) {
		// Only a non-null dialog that is showing is closed, through dismissNow.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismissNow();
		}
	}

	public static void showConfirmDialog(FragmentManager fm, String title, String msg) {
		ConfirmDialogFragment dlgFragment = new ConfirmDialogFragment();
		dlgFragment.setCartoonPic(1);
		dlgFragment.setDialogTitle(title);
		dlgFragment.setDialogMessage(msg);
		dlgFragment.setCancelable(false);
		CommonUtils.showDialog(fm, dlgFragment, title + msg);
	}

	public static void showNetworkDialog(FragmentActivity activity, String operation) {
		ConfirmDialogFragment dlgFragment = new ConfirmDialogFragment();
		dlgFragment.setCartoonPic(1);
		dlgFragment.setDialogTitle("信息提示");
		dlgFragment.setDialogMessage("操作\"" + operation + "\"需要连接网络，请检查您的网络连接后重试");
		dlgFragment.setCancelable(false);
		// The tag is fixed, whatever operation text is passed.
		CommonUtils.showDialog(activity, dlgFragment, "CalendarReconnection");
	}

	/**
	 * 显示开启通知权限对话框
	 *
	 * @return true：显示了对话框
	 *         false：未显示对话框
	 */
	public static boolean showNotifyPermissionDialog(final FragmentActivity activity, int notifyType, boolean isUserInProgress) {
		// 判断是否未启用通知并且满足弹窗间隔
		SharedPreferencesUtil prefs = new SharedPreferencesUtil(activity);
		// Both conditions must hold. The count and date are recorded only after the dialog has
		// been added, so every shown dialog moves the interval on.
		if (false == DeviceUtils.isNotificationEnabled(activity)
				&& shouldShowNotifyDialog(prefs, notifyType)) {
			showNotifyGuideDialog(activity, notifyType, isUserInProgress);
			recordNotifyDialogShown(prefs, notifyType);
			return true;
		}
		return false;
	}

	private static void showNotifyGuideDialog(final FragmentActivity activity, int notifyType, boolean isUserInProgress) {
		int resMsg;
		String eventAppear;
		String eventWait;
		String eventSetting;
		// Types 1 and 2 pick their own texts and events, any other value takes the feature ones;
		// for type 2, isUserInProgress selects the in-pregnancy message.
		switch (notifyType) {
		case 1:
			// 开启论坛提醒
			resMsg = R.string.enable_notification_dialog_bbs;
			eventAppear = "论坛信息-出现";
			eventWait = "论坛信息-等等再去";
			eventSetting = "论坛信息-去设置";
			break;
		case 2:
			// 开启首页通知
			resMsg = isUserInProgress ? R.string.enable_notification_dialog_index_in_pregncy
					: R.string.enable_notification_dialog_index;
			eventAppear = "首页通知-出现";
			eventWait = "首页通知-等等再去";
			eventSetting = "首页通知-去设置";
			break;
		default:
			// 开启功能提醒
			resMsg = R.string.enable_notification_dialog_action;
			eventAppear = "功能提醒-出现";
			eventWait = "功能提醒-等等再去";
			eventSetting = "功能提醒-去设置";
			break;
		}
		// The appear event is logged before the dialog is added.
		AnalyticsUtil.onEventWithParam("首页V3", "用户状态", eventAppear);
		CommonDialogFragment dialog = new CommonDialogFragment();
		// Html.fromHtml renders the markup kept in the string resource.
		dialog.setMessage(Html.fromHtml(activity.getString(resMsg))).setCartoonPic(1).setLeftButtonText("等等再去")
				.setLeftTextColor(Color.parseColor("#666666")).setRightButtonText("去设置")
				.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
					@Override
					public void onButtonClick(CommonDialogFragment dialog, boolean isLeftClick) {
						// The right button opens NotifyPermissionGuideActivity and logs the
						// settings event; the left one only logs the wait event.
						if (!isLeftClick) {
							activity.startActivity(new Intent(activity, NotifyPermissionGuideActivity.class));
							AnalyticsUtil.onEventWithParam("首页V3", "用户状态", eventSetting);
						} else {
							AnalyticsUtil.onEventWithParam("首页V3", "用户状态", eventWait);
						}
					}
				});
		addFragment(activity.getSupportFragmentManager(), dialog, "NotificationDialog");
	}

	/**
	 * 判断是否需要显示开启通知渠道的dialog
	 */
	private static boolean shouldShowNotifyDialog(SharedPreferencesUtil prefs, int toShowType) {
		int[] showInfo;
		switch (toShowType) {
		case 1:
			showInfo = prefs.getForumNotifyDialogInfo();
			break;
		case 2:
			showInfo = prefs.getHomeNotifyDialogInfo();
			break;
		default:
			showInfo = prefs.getFeatureNotifyDialogInfo();
			break;
		}
		// showInfo[0] is the shown count and showInfo[1] the last shown time in epoch seconds, the
		// pair recordNotifyDialogShown stores.
		int showedTimes = showInfo[0];
		DateTime lastShowedDate = DateUtils.fromSeconds(showInfo[1]);
		// Days from the last shown day, taken in the default zone, to today in the preference
		// zone. Count 2 with the last showing one day earlier gives 1 and passes; count 3 shown
		// five days earlier gives 5 and fails until 7.
		int daysBetween = lastShowedDate.numDaysFrom(DateUtils.today());
		// Logger2 writes nothing while its isEnabled returns false.
		Logger2.debug("test3","showedTimes:"+showedTimes+", lastShowedDate: "+ lastShowedDate+",daysBetween: "+ daysBetween);
		if (showedTimes < 3) {
			// 弹窗3次以内需隔1天
			return daysBetween >= 1;
		} else {
			// 弹过3次以外需隔7天
			return daysBetween >= 7;
		}
	}

	/**
	 * 显示通知弹窗后更新记录
	 */
	private static void recordNotifyDialogShown(SharedPreferencesUtil prefs, int toShowType) {
		int[] showInfo;
		switch (toShowType) {
		case 1:
			showInfo = prefs.getForumNotifyDialogInfo();
			break;
		case 2:
			showInfo = prefs.getHomeNotifyDialogInfo();
			break;
		default:
			showInfo = prefs.getFeatureNotifyDialogInfo();
			break;
		}
		int showedTimes = showInfo[0];
		// The count keeps rising past 3, and every value from 3 up selects the 7-day gap.
		int nextShowedTimes = showedTimes + 1;
		// Stored in seconds so shouldShowNotifyDialog can read it back through fromSeconds.
		int newDate = DateUtils.getNowTimestamp();
		switch (toShowType) {
		case 1:
			prefs.setForumNotifyDialogInfo(nextShowedTimes, newDate);
			break;
		case 2:
			prefs.setHomeNotifyDialogInfo(nextShowedTimes, newDate);
			break;
		default:
			prefs.setFeatureNotifyDialogInfo(nextShowedTimes, newDate);
			break;
		}
	}

	/**
	 * 日历和首页需要更换孕育阶段对话框
	 */

	public static boolean showModifyStatusDialog(final FragmentActivity activity, SharedPreferencesUtil prefs, String evenName) {
		// 如果当前不是怀孕阶段
		if (PregnancyStageManager.getInstance().computeDayStatus().todayStage != ProStage.HuaiYun) {
			// The dialog is shown when PoMenses is missing or getModifyStatusFirstDay() differs from its first_day.
			PoMenses poMenses = CrazyApplication.getInstance().getPoMenses();
			// With no PoMenses the test passes on every call, whatever was stored; with one, the
			// dialog shows once for each distinct first_day.
			if (poMenses == null || !prefs.getModifyStatusFirstDay().equals(poMenses.first_day)) {
				CommonDialogStyle2Fragment dialog = new CommonDialogStyle2Fragment();
				dialog.setOnDialogButtonClickListener(new CommonDialogStyle2Fragment.onDialogButtonClickListener() {
					@Override
					public void onButtonClick(CommonDialogStyle2Fragment dialog, boolean isLeftClick) {
						// Only the right button acts: PersonActivity gets isFromModifyDialog set
						// to true, and the event is logged under the event name the caller passed.
						if (!isLeftClick) {
							Intent intent=new Intent(activity,PersonActivity.class);
							intent.putExtra("isFromModifyDialog",true);
							activity.startActivity(intent);
							AnalyticsUtil.onEventWithParam(evenName, "用户状态", "[引导切换]去切换");
						}
					}
				});
				// Stored before the dialog is added so that a later call with the same first_day
				// returns false; without PoMenses the current seconds are stored as text.
				if (poMenses != null) {
					prefs.setModifyStatusFirstDay(poMenses.first_day);
				} else {
					int now = DateUtils.getNowTimestamp();
					prefs.setModifyStatusFirstDay(now + "");
				}
				dialog.setTitle("").setMessage(activity.getResources().getString(R.string.modify_pregnacy_status_txt))
						.setShowPicRes(R.drawable.guide_img_afterupgradepaper01)
						.setShowExitBtn(true).setLeftButtonText("").setRightButtonText("去切换");
				addFragment(activity.getSupportFragmentManager(), dialog, "ModifyPrenacyStatusDialogFragment");
				// true tells the caller a dialog was added.
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示更新弹窗
	 */
	public static void showUpdateDialog(final FragmentActivity activity) {
		ConfigEntry config = CrazyApplication.getInstance().getCrazyConfig();

		// config, mjupdate and a true needShow() are all required; otherwise nothing is shown.
		if (config != null && config.mjupdate != null && config.mjupdate.needShow()) {
			// A null or empty url or text becomes "" so the listener and the message get a
			// non-null value.
			final String url = TextUtils.isEmpty(config.mjupdate.url_a) ? "" : config.mjupdate.url_a;
			String wenan = TextUtils.isEmpty(config.mjupdate.wenan) ? "" : config.mjupdate.wenan;

			CommonDialogStyle2Fragment dialog = new CommonDialogStyle2Fragment();
			dialog.setMessage(wenan).setRightButtonText("更新").setLeftButtonTextColor(Color.parseColor("#666666"))
					.setOnDialogButtonClickListener(new CommonDialogStyle2Fragment.onDialogButtonClickListener() {
						@Override
						public void onButtonClick(CommonDialogStyle2Fragment dialog, boolean isLeftClick) {
							if (!isLeftClick) {
								// Only the right button, 更新, opens the browser with url_a.
								ActivityLauncher.openBrowser(activity, url);
							} 
						}
					});
			addFragment(activity.getSupportFragmentManager(), dialog, "updateToCrazy");
		}
	}

	/**
	 * 他人主页右上角的菜单：举报
	 */
	public static void showMenuDialog(final FragmentActivity activity) {
		OptionMenuDialogFragment menu = new OptionMenuDialogFragment();
		// A single item; a click on any position only shows the 已举报 toast.
		menu.setItems(new String[] { "举报" });
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showToast(activity, "已举报");
			}
		});
		menu.show(activity.getSupportFragmentManager(), "menu");
	}
}
