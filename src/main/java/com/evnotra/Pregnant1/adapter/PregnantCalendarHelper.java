/*
 * Binds one pregnancy-calendar day row: a pregnancy switch, a gift link, a due-date row and a
 * strip of test kit thumbnails. getView stores the bound Calendar and its day-start date in
 * fields, and every click handler set up there reads those fields, so handlers act on whichever
 * day was bound most recently. Turning pregnancy on, cancelling it or ending it builds JSON
 * changes through Calendar setters and hands them to adapter.sendRequest; the success callbacks
 * refresh the push region topic. Per-kit color inversion is kept in checkedKits by kit id, so it
 * survives the row being rebuilt.
 */
package com.evnotra.Pregnant1.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.activity.MainActivity;
import com.evnotra.Pregnant1.activity.OvulationPreviewActivity;
import com.evnotra.Pregnant1.activity.PregnantGiftDataActivity;
import com.evnotra.Pregnant1.db.Calendar;
import com.evnotra.Pregnant1.db.Pregnancy;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.db.TestKit;
import com.evnotra.Pregnant1.entity.ConfigEntry;
import com.evnotra.Pregnant1.entity.PeriodInfo;
import com.evnotra.Pregnant1.entity.PeriodInfoEx;
import com.evnotra.Pregnant1.entity.PregnancyStage;
import com.evnotra.Pregnant1.fragments.dialog.CancelPregnantReasonDialogFragment;
import com.evnotra.Pregnant1.fragments.dialog.CancelPregnantReasonDialogFragment.OnReasonSelected;
import com.evnotra.Pregnant1.fragments.dialog.CommonDialogFragment;
import com.evnotra.Pregnant1.fragments.dialog.GetPregnantBigGiftDialogFragment;
import com.evnotra.Pregnant1.fragments.dialog.OnDialogDismissListener;
import com.evnotra.Pregnant1.fragments.dialog.OptionMenuDialogFragment;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.push.PushHelper;
import com.evnotra.Pregnant1.utils.ActivityLauncher;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.BitmapUtil;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.ImageFileUtil;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.PoMensesUtil;
import com.evnotra.Pregnant1.utils.PregnancyHelper;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.bury.StatisticsAgent;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 孕期新的日历帮助类
 *
 */

public class PregnantCalendarHelper implements OnClickListener
{

	/**
	 * Host activity used to inflate views, show dialogs, start activities and send the reload
	 * broadcast.
	 */
	private FragmentActivity activity;

	private RecordDbManager dao;

	private Calendar calendar;

	/**
	 * Kit id to whether that kit's image is shown inverted; ids never pressed read as false, and
	 * entries are removed only by clearCheckedKits.
	 */
	private SparseBooleanArray checkedKits = null;

	private CalendarRecordAdapter adapter;

	/**
	 * App config read once here; getView consults it to decide whether the gift link may be shown
	 * at all.
	 */
	private ConfigEntry config;

	/**
	 * Day-start date of the last bound calendar, set in getView; the switch's period lookup and
	 * cancelPregnancy both use it.
	 */
	private DateTime date;

	public PregnantCalendarHelper(FragmentActivity activity, CalendarRecordAdapter adapter)
	{
		this.activity = activity;
		dao = RecordDbManager.getInstance(activity);
		checkedKits = new SparseBooleanArray();
		this.adapter = adapter;
		this.config = CrazyApplication.getInstance().getCrazyConfig();
	}

	/**
	 * Reuses convertView when given; a null calendar returns the view unbound, and a non-null one
	 * overwrites the calendar and date fields used by all later handlers.
	 */
	public View getView(Calendar calendar, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.l_calendar_pregnant_item, parent, false);
		}

		if (calendar != null)
		{
			this.calendar = calendar;
			// Calendar dates are stored as seconds; truncating to the date keeps the day-start
			// queries below aligned to midnight.
			this.date = DateUtils.toDateOnly(DateUtils.fromSeconds(this.calendar.getDate()));
			ViewUtil.findViewAndBindClick(convertView, R.id.ib_add_zzy, this);
			LinearLayout llZzy = (LinearLayout) ViewUtil.findView(convertView, R.id.ll_zzy);
			// A recycled view still holds the previous day's kit views, so they are cleared before
			// the kits for this day are added.
			llZzy.removeAllViews();
			List<TestKit> kits = dao
					.getTestKitsOnDate(DateUtils.getDayStartSecondsOf(date));
			for (TestKit kit : kits)
			{
				llZzy.addView(createKitView(kit, llZzy));
			}

			RelativeLayout modifyBirthdayLayout = (RelativeLayout) ViewUtil.findViewAndBindClick(
					convertView, R.id.rl_modify_birthday, new OnClickListener() {
						@Override
						public void onClick(View v) {
							StatisticsAgent.addEvent(activity, "日历", "修改预产期");
							ActivityLauncher.openModifyBirthDate(activity);
						}
					});

			TextView tv_modify_birthday = (TextView)ViewUtil.findView(convertView,R.id.tv_modify_birthday);
			// 好孕礼包
			final TextView tvGift = (TextView) ViewUtil.findViewAndBindClick(convertView,
					R.id.tv_gift, this);
			// By the time onClick runs the Switch has already flipped, so each rejecting branch
			// flips it back to undo the user's tap.
			final Switch cbPregnant = (Switch) ViewUtil.findViewAndBindClick(convertView,
					R.id.cb_prent,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							StatisticsAgent.addEvent(activity, "日历", "我怀孕啦");
							// Guards run in order (network, period status, last-period check); the
							// first one that fails reverts the switch and stops.
							if (!DeviceUtils.isNetworkAvailable(activity)) {
								DialogUtil.showToast(activity, "怀孕");
								((Switch) v).setChecked(((Switch) v).isChecked() ? false : true);
								return;
							}

							// These status values, as they stand, are rejected with the adapter's
							// dialog instead of a toast.
							if (PregnantCalendarHelper.this.calendar.luaPeriodStatus == 2
									|| PregnantCalendarHelper.this.calendar.luaPeriodStatus == 4
									|| PregnantCalendarHelper.this.calendar.luaPeriodStatus == 8
									|| PregnantCalendarHelper.this.calendar.luaPeriodStatus == 512) {
								adapter.showUnreasonableDialog();
								((Switch) v).setChecked(((Switch) v).isChecked() ? false : true);
								return;
							}

							PeriodInfo periodInfo = PregnancyStageManager.getInstance()
									.getPeriodInfoOf(DateUtils.getDayStartSecondsOf(date));
							// A null periodInfo passes this check; the case with no period is
							// handled only inside the switch-on branch below.
							if (periodInfo != null && !periodInfo.isLastPeriod)
							{
								DialogUtil.showToast((Context) activity, "只有最后一个周期才能操作怀孕");
								((Switch) v).setChecked(((Switch) v).isChecked() ? false : true);
								return;
							}

							//打开怀孕
							if (((Switch) v).isChecked())
							{
								AnalyticsUtil.onEventWithParam("日历V2","打开记录","我怀孕啦");
								Logger2.error("test", "记录怀孕");
								// This lookup passes the raw calendar seconds, whereas the check
								// above used the day-start seconds of the date field.
								PeriodInfoEx periodInfoEx = PregnancyStageManager.getInstance().getPeriodInfoOf(PregnantCalendarHelper.this.calendar.getDate());
								// 记录怀孕必须在周期里面
								if (periodInfoEx == null)
								{
									DialogUtil.showToast((Context) activity, "记录怀孕必须要在周期里面!");
									((Switch)v).setChecked(false);
								}
								else if (PregnantCalendarHelper.this.calendar.getPregnancy() == 2
										|| (periodInfoEx.pregnancyStage != null && periodInfoEx.pregnancyStage.endDate
										.lteq(DateUtils.fromSeconds(PregnantCalendarHelper.this.calendar.getDate()))))
								{
									String theDate  = "";
									if (periodInfoEx.pregnancyStage != null)
									{
										theDate = DateUtils.formatChineseDateOf(periodInfoEx.pregnancyStage.recordDate);
									}
									if (!TextUtils.isEmpty(theDate))
									{
										DialogUtil.showToast((Context) activity, activity
												.getResources().getString(
														R.string.cancel_other_preg_day, theDate));
									}
									else
									{
										DialogUtil.showToast((Context) activity, "当天是孕期结束了!");
									}
									((Switch) v).setChecked(((Switch) v).isChecked() ? false : true);
								}
								else
								{
									// 已过预产期时先弹框确认
									if (isOverdue()){
										showConfirmDialog(tvGift, v);
									}
									else {
										showPregnantBigGift(tvGift);
								}
								}
							}
							//关闭怀孕
							else
							{
								// Switching off never changes data directly; the menu decides
								// between ending the pregnancy and deleting the record.
								AnalyticsUtil.onEventWithParam("日历V2","关闭记录","我怀孕啦");
								showCancelPregnantMenu(tvGift);
							}

						}
					});

			// setChecked does not invoke the click listener, so restoring the stored state here
			// sends no request.
			cbPregnant.setChecked(calendar.isBetweenPregnancyRecordAndPregnEndDate);
			tvGift.setVisibility(cbPregnant.isChecked() ? View.VISIBLE : View.INVISIBLE);
			// The config can hide the gift link even when the pregnancy switch is on.
			if (!config.showHaoyunlibao()) {
				tvGift.setVisibility(View.INVISIBLE);
			}
			updateBirthdayRow(calendar,modifyBirthdayLayout,tv_modify_birthday);
		}
		return convertView;
	}

	/**
	 * True only when the latest stage contains this day and today is not past that stage's end
	 * date, so a finished stage hides the due-date row even for days inside it.
	 */
	private boolean isInPregnancyPeriod(Calendar calendar) {
		PregnancyStage latestPregnancyStage =
				PregnancyStageManager.getInstance().getLatestPregnancyStage();
		DateTime today = DateUtils.today();
		if (latestPregnancyStage != null
				&& latestPregnancyStage.contain(calendar.getDate())
				&& today.lteq(latestPregnancyStage.endDate)) return true;
		else return false;
	}

	private void updateBirthdayRow(Calendar calendar,  RelativeLayout rlModifyBirthday, TextView tv_modify_birthday){
		//设置状态和值

		if (isInPregnancyPeriod(calendar)) {
			rlModifyBirthday.setVisibility(View.VISIBLE);
			setDueDateText(tv_modify_birthday);
		} else {
			rlModifyBirthday.setVisibility(View.GONE);
		}
	}

	/**
	 * Prefers the stored final due date (seconds, times 1000 for millis); with no current
	 * pregnancy or a zero value it falls back to the computed due date at day start.
	 */
	private void setDueDateText(TextView tv) {
		Pregnancy currentPregnancy = PregnancyHelper.getCurrentPregnancy();

		if (currentPregnancy != null && currentPregnancy.getDue_date_final() != 0) {
			tv.setText(DateUtils.formatMillisWith(Long.valueOf(currentPregnancy.getDue_date_final() * 1000L), "yyyy-MM-dd"));
		}
		else{
			tv.setText(DateUtils.formatMillisWith(Long.valueOf(DateUtils.getDayStartSecondsOf(PoMensesUtil.getDueDate()) * 1000L), "yyyy-MM-dd"));
		}
	}

	/**
	 * Sends pregnancy value 1 for the bound day; the success callback shows the gift dialog no
	 * sooner than 800 ms after the tap, e.g. a 300 ms request waits 500 ms more and a 900 ms
	 * request waits 10 ms.
	 */
	protected void showPregnantBigGift(final View view)
	{
		final long startTime = System.currentTimeMillis();
		JSONObject pregnantJo = calendar.setPregnancyJo(1);
		adapter.sendRequest(calendar, null, false, new Runnable() {

			@Override
			public void run() {
				long duration = System.currentTimeMillis() - startTime;
				if (800 - duration <= 0) {
					duration = 10; // 不延时
				} else {
					duration = 800 - duration;
				}
				PushHelper.updateRegionTopic();
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						GetPregnantBigGiftDialogFragment dialog = new GetPregnantBigGiftDialogFragment();
						// Cancelling the gift dialog reopens MainActivity on tab 1 and finishes
						// this activity, but only while the pregnant main tab has not yet been
						// shown.
						dialog.onCancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (!BaseFragmentActivity.spfUtil.hasShownPregnantMainTab()) {
									Intent intent = new Intent(activity, MainActivity.class);
									intent.putExtra("Tab", 1);
									activity.startActivity(intent);
									activity.finish();
								}
							}
						};
						CommonUtils.showDialog(activity, dialog, "PregnantBigGiftDialog");
					}
				},duration);
			}
		}, pregnantJo);
	}

	/**
	 * Uses today's period, not the bound day's: true when today is more than 280 days after that
	 * period's first date, e.g. 281 days gives true and 280 gives false.
	 */
	private boolean isOverdue()
	{
		DateTime today = DateUtils.today();
		PeriodInfo theFirstPregnantPeriod = PregnancyStageManager.getInstance().getPeriodInfoOf(DateUtils.getDayStartSecondsOf(today));
		return theFirstPregnantPeriod != null && theFirstPregnantPeriod.firstDate.numDaysFrom(today) > 280;
	}

	/**
	 * The right button continues into the gift flow; the left button flips the switch back,
	 * undoing the tap.
	 */
	private void showConfirmDialog(final View view,final View toggle)
	{
		CommonDialogFragment dialog = new CommonDialogFragment();
		dialog.setTitle("造造提示");
		dialog.setMessage("预产期已经过去，确认是否操作正确");
		dialog.setOnDialogButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
			@Override
			public void onButtonClick(CommonDialogFragment dialog,boolean btnLeft) {
				if (!btnLeft){
					showPregnantBigGift(view);
				}
				else{
					((Switch)toggle).setChecked(!((Switch)toggle).isChecked());
				}
			}
		});
		dialog.show(activity.getSupportFragmentManager(), "confirmDialog");
	}

	/**
	 * 显示取消怀孕的菜单
	 */
	protected void showCancelPregnantMenu(TextView tvGift)
	{
		// The gift link is hidden as soon as the menu opens, whatever the user then picks.
		tvGift.setVisibility(View.INVISIBLE);

		final String[] menuList = { "孕期结束", "取消怀孕记录" };
		final OptionMenuDialogFragment menu = new OptionMenuDialogFragment();
		final String[] specialMenuList = { "取消怀孕记录" };
		// When the bound day's pregnancy value is 1 only the option to delete the record is
		// offered; otherwise ending the pregnancy is offered too.
		menu.setItems(calendar.getPregnancy() == 1 ? specialMenuList : menuList);
		menu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items are matched by their text, so these literals must stay identical to the
				// arrays above.
				String item = ((TextView) view).getText().toString();
				if (item.equals("孕期结束"))
				{
					showCancelReasonDialog();
				}
				else if (item.equals("取消怀孕记录"))
				{
					cancelPregnancy();
				}
			}
		});
		menu.setOnDialogDismissListener(new OnDialogDismissListener() {
			@Override
			public void onDialogDismiss(DialogFragment dialog)
			{
				// Only a dismissal by touching outside refreshes the adapter, which re-binds the
				// switch from the stored calendar state.
				if (menu.isDismissedByOutSideTouch())
				{
					adapter.notifyDataSetChanged();
				}
			}
		});
		CommonUtils.showDialog(activity, menu, "CancelPregnant");
	}

	/**
	 * Finds the stage containing the bound date and clears pregnancy on the calendar of that
	 * stage's record date; if the stage already ended by today, its end-date calendar also gets
	 * pregnancy and cancel reason reset in the same request.
	 */
	protected void cancelPregnancy()
	{
		PregnancyStage ps = PregnancyStageManager.getInstance().getPregnancyStageOf(
				DateUtils.getDayStartSecondsOf(date));
		if (ps != null)
		{
			Calendar c = dao.getCalendarForDate(DateUtils.getDayStartSecondsOf(ps.recordDate));
			JSONObject jo = c.setPregnancyJo(0);
			JSONObject reasonTxt = null;
			JSONObject reason = null;
			// Stays empty when the stage's end date is after today, so only the record-date change
			// is sent.
			List<Calendar> nextCalendarList = new ArrayList<Calendar>(1);
			Calendar nextDayCalendar = null;
			JSONObject jo2 = null;
			if (ps.endDate.lteq(DateUtils.today())) {
				nextDayCalendar = dao.getCalendarForDate(DateUtils.getDayStartSecondsOf(ps.endDate));
				jo2 = nextDayCalendar.setPregnancyJo(0);
				reasonTxt = nextDayCalendar.setCancelPregnancyReason("");
				reason = nextDayCalendar.setCancelPregnancyReasonInt(0);
				nextCalendarList.add(nextDayCalendar);
			}
			Runnable successRunnable = new Runnable() {

				@Override
				public void run() {
					PushHelper.updateRegionTopic();
				};
			};
			adapter.sendRequest(c, nextCalendarList, true, successRunnable, jo, jo2, reasonTxt, reason);
		}
	}

	/**
	 * Drops all remembered inversions; thumbnails built after this show original colors.
	 */
	public void clearCheckedKits()
	{
		checkedKits.clear();
	}

	/**
	 * 选择取消怀孕的原因
	 */
	private void showCancelReasonDialog()
	{
		CancelPregnantReasonDialogFragment dialog = new CancelPregnantReasonDialogFragment();
		dialog.setOnReasonSelected(new OnReasonSelected() {
			@Override
			public void onReasonSelected(CancelPregnantReasonDialogFragment dialog, int whichIndex,
					String reason, boolean isRecord)
			{
				// When isRecord is false, the bound day is marked with pregnancy value 2 plus the
				// reason text and index; an ended stage containing that day also has its end-date
				// calendar reset.
				if (!isRecord)
				{
					JSONObject jo2 = null;
					JSONObject reasonTxt = null;
					JSONObject reasonInt = null;
					List<Calendar> nextCalendarList = new ArrayList<Calendar>();
					// 重新设置上次的怀孕状态
					PregnancyStage ps = PregnancyStageManager.getInstance().getPregnancyStageOf(
							calendar.getDate());
					Calendar nextDayCalendar = null;
					// Same end-date reset as in cancelPregnancy, but the stage is looked up from
					// the bound calendar's raw date seconds.
					if (ps != null && ps.endDate.lteq(DateUtils.today())) {
						nextDayCalendar = dao.getCalendarForDate(DateUtils
								.getDayStartSecondsOf(ps.endDate));
						jo2 = nextDayCalendar.setPregnancyJo(0);
						reasonTxt = nextDayCalendar.setCancelPregnancyReason("");
						reasonInt = nextDayCalendar.setCancelPregnancyReasonInt(0);
						nextCalendarList.add(nextDayCalendar);
					}

					JSONObject jo = calendar.setPregnancyJo(2);
					JSONObject reasonTxt2 = calendar.setCancelPregnancyReason(reason);
					JSONObject reasonInt2 = calendar.setCancelPregnancyReasonInt(whichIndex);
					// The bound day is added after any end-date calendar; its three JSON changes
					// are passed first, followed by the end-date ones.
					nextCalendarList.add(calendar);
					Runnable r = new Runnable() {

						@Override
						public void run() {
							PushHelper.updateRegionTopic();
						};
					};
					adapter.sendRequest(calendar, nextCalendarList, false, r, jo, reasonTxt2,
							reasonInt2, jo2, reasonTxt, reasonInt);
				}
				// The reload broadcast is sent in both branches, including when isRecord is true
				// and no request is made.
				sendReloadBroadcast();
			}
		});
		CommonUtils.showDialog(activity, dialog, "CancelPregnant");
	}

	/**
	 * Builds one kit thumbnail row: capture time, image with inversion support, an invert button
	 * and a long-press menu.
	 */
	private View createKitView(final TestKit kit,LinearLayout parent)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.l_simple_ovalute_item, parent,
				false);
		ViewUtil.findView(view, R.id.fl_lh).setVisibility(View.GONE);
		TextView tvTime = (TextView) ViewUtil.findView(view, R.id.tv_ov_time);
		tvTime.setText(DateUtils.formatHourMinuteOf(DateUtils.fromSeconds(kit.getDate())));
		final ImageView ivOvImg = (ImageView) ViewUtil.findView(view, R.id.iv_ov_img);
		// 显示默认图片
		String source = TextUtils.isEmpty(kit.getImage()) ? ("file://" + kit.getLocation()) : kit
				.getImage();
		ImageRequestBuilder.create(activity).url(source).loadingImage(R.drawable.ov_default_photo).emptyImage(R.drawable.ov_default_photo).failImage(R.drawable.ov_default_photo)
				.into(ivOvImg, new SimpleImageLoadingListener() {

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 如果网络图片和本地图片都存在
						if (!TextUtils.isEmpty(kit.getImage())
								&& !TextUtils.isEmpty(kit.getLocation()))
						{
							ImageFileUtil.deleteFile(kit.getLocation());
						}
						// Reapplies inversion on the freshly loaded bitmap for kits the user had
						// inverted before the rebind.
						if (checkedKits.get(kit.getId().intValue()))
						{
							ivOvImg.setImageBitmap(BitmapUtil.invertColors(loadedImage));
						}
					}
				});

		final Button btnFanse = (Button) ViewUtil.findView(view, R.id.btn_fanse);
		btnFanse.setVisibility(View.VISIBLE);

		btnFanse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Each press inverts whatever is displayed, so two presses return to the original;
				// the button's selected state is mirrored into checkedKits.
				Bitmap src = ((BitmapDrawable) ivOvImg.getDrawable()).getBitmap();
				Bitmap invertColors = BitmapUtil.invertColors(src);
				ivOvImg.setImageBitmap(invertColors);
				v.setSelected(!v.isSelected());
				checkedKits.put(kit.getId().intValue(), v.isSelected());
			}
		});
		// Kit views are rebuilt on every bind, so the button state is restored here and the
		// loaded image is inverted when it arrives. Ids that are absent read as false.
		if (checkedKits.get(kit.getId().intValue()))
		{
			btnFanse.setSelected(true);
		}

		// Long press offers edit at index 0 (opens the preview) and delete at index 1; returning
		// false leaves the event unconsumed.
		view.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v)
			{
				final OptionMenuDialogFragment dlg = new OptionMenuDialogFragment();
				dlg.setItems(new String[] { "编辑", "删除" });
				dlg.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
						if (i == 0)
						{
							openKitPreview(kit);
						}
						else if (i == 1)
						{
							deleteKit(kit);
						}
					}
				});
				CommonUtils.showDialog(activity, dlg, "TestKit");
				return false;
			}
		});

		return view;
	}

	/**
	 * Opens the preview screen for this kit, passing it as a serializable extra along with the
	 * test-kit flag and the flag value 30.
	 */
	protected void openKitPreview(TestKit kit)
	{
		Intent intent = new Intent(activity, OvulationPreviewActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.evnotra.Pregnant1.intent.kit", kit);
		intent.putExtras(bundle);
		intent.putExtra("isTestKit", true);
		intent.putExtra("flag", 30);
		activity.startActivity(intent);
	}

	/**
	 * Deletion only sets isdelete to 1 and updates the row; the broadcast then asks the calendar
	 * screen to reload.
	 */
	protected void deleteKit(TestKit kit)
	{
		kit.setIsdelete(1);
		dao.updateTestKit(kit);
		sendReloadBroadcast();
		DialogUtil.showToast((Context) activity, "删除成功!");
	}

	/**
	 * The calendar screen listens for this action to reload its data.
	 */
	public void sendReloadBroadcast()
	{
		Intent intent = new Intent("com.evnotra.Pregnant1.activity.CalendarNewActivity.ReloadData");
		activity.sendBroadcast(intent);
	}

	/**
	 * Shared handler for the add-kit button and the gift link bound in getView; adding only sets
	 * the adapter's take-photo flag.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ib_add_zzy:
			StatisticsAgent.addEvent(activity, "日历", "验孕棒");
			adapter.setTakePhoto(true);
			break;
		case R.id.tv_gift:
			activity.startActivity(new Intent(activity, PregnantGiftDataActivity.class));
			break;
		}
	}
}
