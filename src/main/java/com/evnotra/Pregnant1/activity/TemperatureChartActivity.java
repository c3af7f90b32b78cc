/*
 * Shows a horizontally scrolling basal body temperature chart that ends at today, lets the user
 * record or edit the temperature of the day under the indicator line, and links to the reminder,
 * help, analysis, landscape and hardware-sync screens. Each onResume rebuilds the chart through
 * reflashChart from database records and period info. The first resume also runs
 * analysCurrentPeriod, which may open a status dialog and float a tip above the analyze button.
 * The pan listener keeps indicatedDate in step with the chart, and the record panel and edit popup
 * act on that date. Temperatures are saved in Celsius and converted to Fahrenheit only for display
 * and input when that unit is chosen. A local broadcast receiver, active between onResume and
 * onPause, stops the sync animation and refreshes the hardware button when a sync result arrives.
 */
package com.evnotra.Pregnant1.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.HardwareDataDownloadService;
import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.db.InitPersonal;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.db.Sex;
import com.evnotra.Pregnant1.db.Temperature;
import com.evnotra.Pregnant1.entity.PeriodInfo;
import com.evnotra.Pregnant1.entity.PoMenses;
import com.evnotra.Pregnant1.entity.SyncableHardware;
import com.evnotra.Pregnant1.fragments.dialog.DialogInputFragment;
import com.evnotra.Pregnant1.fragments.dialog.OnDialogDismissListener;
import com.evnotra.Pregnant1.fragments.dialog.onValueSetListener;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;
import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.DensityUtil;
import com.evnotra.Pregnant1.utils.DialogUtil;
import com.evnotra.Pregnant1.utils.PhoneLengthFilter;
import com.evnotra.Pregnant1.utils.PoMensesUtil;
import com.evnotra.Pregnant1.utils.PoMensesUtil.INTELLIGENT_ANALYSIS;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.utils.TextFormatHelper;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.views.bbtchart.BBTChartView;
import com.evnotra.Pregnant1.views.bbtchart.CyclePhase;
import com.evnotra.Pregnant1.views.bbtchart.ScrollListenableHorizontalScrollView;
import com.evnotra.Pregnant1.views.bbtchart.TempPoint;
import com.evnotra.Pregnant1.views.bbtchart.TempSeries;
import com.evnotra.bury.StatisticsAgent;
import com.umeng.analytics.MobclickAgent;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 基础体温主页面
 */
public class TemperatureChartActivity extends BaseFragmentActivity{
	/**
	 * Day columns that fit in one screen width of the chart, passed to setXPointNumInOneScreen.
	 */
	private final static int LABELS_PER_SCREEN=28;

	private Button btnTitleRight;
	private TextView tvTitle,tvRecord;
	private RelativeLayout llRecordPanel;
	private ImageView ivArrow,ivHardwareIcon;
	private Button btnRemind;
	private ImageButton ibAnalyze,ibToday;
	private View btnHard,ivConflict;

	private RecordDbManager dbUtils;
	private ScrollListenableHorizontalScrollView hsvChart;
	private BBTChartView bbtChartView;
	private PopupWindow popupEditWindow;

	/**
	 * Reset on every onResume, so the today-button check in the pan listener compares against the
	 * day of the latest resume.
	 */
	private DateTime todayDate;
	/**
	 * True until the first onResume finishes; while true, reflashChart jumps to the chart end and
	 * onResume runs the period analysis. The batch-record paths set it back to true so the return
	 * trip does both again.
	 */
	private boolean isInitFlash = true;
	/**
	 * Stays null until the pan listener first fires; the record panel does nothing while it is
	 * null.
	 */
	private DateTime indicatedDate = null;
	/**
	 * Value of DateUtils.getNowTimestamp when the last view-curve event was sent; 0 means no event
	 * has been sent yet.
	 */
	private long lastPanTimestamp = 0;

	/**
	 * Created in onCreate but registered only in onResume and unregistered in onPause.
	 */
	private HardwareSyncReceiver syncReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_temp_chart);
		dbUtils=RecordDbManager.getInstance(this);
		initUI();

		// 特定启动标记时直接弹出今天的体温输入框
		if (getIntent().getFlags() == 12003) {
			double lastTemperatureValue = dbUtils.getTemperatureValue(DateUtils
					.toEpochSeconds(DateUtils.today()));
			showTempInputDialog(DateUtils.today(), lastTemperatureValue);
		}

		syncReceiver = new HardwareSyncReceiver();
		showHarewareSyncResult();
	}

	/**
	 * Reports the synced-day count only once: it is reset to 0 after the toast, and nothing is
	 * shown while the download service is still running or when the count is 0.
	 */
	private void showHarewareSyncResult() {
		int count = spfUtil.getHardwareSyncDays();
		if (!HardwareDataDownloadService.isServiceRunning() && count > 0) {
			showToast("已从智能硬件获取" + count + "天体温数据");
			spfUtil.setHardwareSyncDays(0);
		}
	}

	@Override
	public void initUI() {
		setTopBar();
		setTopBarTitle(DateUtils.formatDotDate(DateUtils.today()));
		setBottomLineInvisible();
		btnTitleRight = (Button) ViewUtil.findView(this, R.id.btn_title_right);
		tvTitle = (TextView) ViewUtil.findView(this, R.id.tv_title);

		llRecordPanel = (RelativeLayout) ViewUtil.findViewAndBindClick(this, R.id.ll_record_panel,this);
		tvRecord = (TextView) ViewUtil.findView(this, R.id.tv_record);
		ivArrow = (ImageView) ViewUtil.findView(this, R.id.iv_arrow);
		btnRemind = (Button) ViewUtil.findViewAndBindClick(this, R.id.btn_remind,this);
		ImageButton ibHorizontal = (ImageButton) ViewUtil.findViewAndBindClick(this, R.id.ib_horizontal,this);
		ibAnalyze = (ImageButton) ViewUtil.findViewAndBindClick(this, R.id.ib_analyze,this);
		ibAnalyze.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in_out));
		ibToday = (ImageButton) ViewUtil.findViewAndBindClick(this, R.id.ib_today,this);

		btnHard = ViewUtil.findView(this,R.id.btn_hard);
		ivHardwareIcon = (ImageView) ViewUtil.findView(this,R.id.iv_hardware_icon);
		ivConflict = ViewUtil.findView(this,R.id.iv_conflict);

		hsvChart=(ScrollListenableHorizontalScrollView) ViewUtil.findView(this, R.id.hsv_chart);
		bbtChartView=(BBTChartView) ViewUtil.findView(this, R.id.bbt_chartview);

		initChart(hsvChart,bbtChartView);
	}

	/**
	 * Connects the scroll view to the chart so scrolling drives it, then sets 28 days per screen,
	 * hidden x labels and the indicator line at position 50. The pan listener set here is the only
	 * place indicatedDate is assigned.
	 */
	private void initChart(ScrollListenableHorizontalScrollView scrol,final BBTChartView bbt) {
		scrol.setScrollListener(bbt);
		bbt.setXPointNumInOneScreen(LABELS_PER_SCREEN);
		bbt.setGridWidth(1f, 0.1f);
		bbt.setShowGrid(true, true);
		bbt.setShowXLabel(false);
		bbt.setIndicateLine(2f,Color.parseColor("#ff6186"),R.drawable.btn_img_tdcircle);
		bbt.setIdecateX(50);
		bbt.setOnPanListener(new BBTChartView.onPanListener() {
			@Override
			public void onPaning(int x,TempPoint point) {
				//每隔一段时间上报一次查看曲线事件
				long now = DateUtils.getNowTimestamp();
				// Sends an event on the first pan, then only after more than 2 units of
				// getNowTimestamp have passed since the last one sent, so continuous panning does
				// not flood the statistics.
				if (lastPanTimestamp == 0 || now - lastPanTimestamp > 2) {
					StatisticsAgent.addEvent(TemperatureChartActivity.this, "基础体温", "查看曲线");
					lastPanTimestamp = now;
				}

				// x is a day count from the epoch, the same unit reflashChart uses for setMinX and
				// setMaxX.
				DateTime date = DateUtils.plusDaysFromEpoch(x);
				indicatedDate=date;
				tvTitle.setText(DateUtils.formatDotDate(date));
				ibToday.setVisibility(todayDate.isSameDayAs(indicatedDate) ? View.GONE : View.VISIBLE);
				if (point!=null) {
					tvRecord.setText(TextFormatHelper.formatDecimal(point.value)+CommonUtils.getTemperatureUnit());
					ivArrow.setVisibility(View.VISIBLE);
				}else{
					tvRecord.setText("点击记录");
					ivArrow.setVisibility(View.GONE);
				}
				// The highlighted icon follows the point's own icon: sex-day and recommended-day
				// icons get their selected forms, and a day with no record or no icon falls back
				// to the plain circle.
				if (point == null) {
					bbt.setIndicateIcon(R.drawable.btn_img_tdcircle);
				}else if(point.iconRes==R.drawable.bbt_icon_itcdone){
					bbt.setIndicateIcon(R.drawable.bbt_icon_itcdone_sltday);
				}else if(point.iconRes==R.drawable.bbt_icon_itcrcm){
					bbt.setIndicateIcon(R.drawable.bbt_icon_itcrcm_sltday);
				}else{
					bbt.setIndicateIcon(R.drawable.btn_img_tdcircle);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsAgent.onResume(this, "基础体温");
		MobclickAgent.onResume(this);
		regReceiver();
		todayDate = DateUtils.today();
		btnTitleRight.setBackgroundResource(spfUtil.isShowTempHelpPoint()?R.drawable.sl_common_help_point:R.drawable.sl_common_help);
		setRemindBtn();
		setHardwareBtn();
		reflashChart();
		// The analysis runs only while isInitFlash is true, so coming back from most other screens
		// does not show the dialog and tip again.
		if(isInitFlash){
			analysCurrentPeriod();
		}
		isInitFlash=false;
	}

	/**
	 * INVISIBLE keeps the button's layout space when the config disables hardware. Otherwise it
	 * loads the bound device's icon, spins it while the download service runs, and shows the
	 * conflict mark when a sync result is stored or the bound device reports a conflict.
	 */
	private void setHardwareBtn() {
		boolean show = CrazyApplication.getInstance().getCrazyConfig().isShowBBTHardware(this);
		if(!show){
			btnHard.setVisibility(View.INVISIBLE);
		}else{
			final SyncableHardware hardware = spfUtil.getBoundHardware();
			if (hardware != null) {
				ImageRequestBuilder.create(this).url(hardware.icon)
						.loadingImage(R.drawable.common_icon_smarthardware)
						.failImage(R.drawable.common_icon_smarthardware)
						.emptyImage(R.drawable.common_icon_smarthardware)
						.into(ivHardwareIcon);
			}
			if (HardwareDataDownloadService.isServiceRunning()) {
				startSyncAnimation();
			}

			// hasBinding and hardware are captured as final, so the click listener uses the values
			// from this call. The method runs again on every resume and every sync broadcast,
			// which keeps them current.
			final boolean hasBinding = !TextUtils.isEmpty(spfUtil.getHardwareSyncResult());
			boolean boundThermometer = hardware != null && spfUtil.isHardwareConflict(hardware.id);
			ivConflict.setVisibility((hasBinding || boundThermometer) ? View.VISIBLE : View.INVISIBLE);
			btnHard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsAgent.addEvent(TemperatureChartActivity.this, "基础体温", "智能硬件");
					// 如果正在进行数据同步，点击后提示正在进行，直接return
					if (HardwareDataDownloadService.isServiceRunning()) {
						showToast("造造正在拿数据，姐姐别急...");
						return;
					}
					// Click routing order: a stored sync result opens the result screen, then a
					// bound device opens the sync screen, and otherwise the binding list opens.
					if (hasBinding) {
						Intent intent = new Intent(getContext(), SyncThermometerResultActivity.class);
						startActivity(intent);
					} else if (hardware != null) {
						Intent intent = new Intent(getContext(), SyncThermometerDataActivity.class);
						intent.putExtra("extra_data", hardware);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getContext(), ThermometerBindListActivity.class);
						startActivity(intent);
					}
				}
			});
		}
	}

	private void setRemindBtn() {
		if(spfUtil.isTempRemindOn()){
			String remindTime=spfUtil.getTempRemindTime();
			btnRemind.setText(remindTime+"提醒");
			btnRemind.setTextColor(Color.parseColor("#666666"));
			btnRemind.setBackgroundResource(R.drawable.sl_temp_index_remind);
		}else{
			btnRemind.setText("已关提醒");
			btnRemind.setTextColor(0xffffffff);
			btnRemind.setBackgroundResource(R.drawable.sl_temp_index_remind_offed);
		}
	}

	/**
	 * Rebuilds the chart from scratch in this order: clear, set the Y range for the unit, work out
	 * the X range, add the temperature points, set the cycle background, then scroll.
	 */
	protected void reflashChart() {
		bbtChartView.cleanAllData();

		// Both ranges step 0.1 degree per label, 3/30 in Celsius and 5.4/54 in Fahrenheit, and
		// 95–100.4 °F is the same span as 35–38 °C.
		if (spfUtil.isCelsius()) {
			bbtChartView.setYvalueRange(35f, 38f);
			bbtChartView.setyLabels(30);
		}else{
			bbtChartView.setYvalueRange(95f, 100.4f);
			bbtChartView.setyLabels(54);
		}
		bbtChartView.setYUnit(CommonUtils.getTemperatureUnit());

		PoMenses appPoMenses = getAppPoMenses();
		DateTime firstDate = PregnancyStageManager.getInstance().isPeriodInfoEmpty() ? null : appPoMenses.periodInfoList.get(0).firstDate;
		Temperature temperature = dbUtils.getLatestTemperature();
		DateTime tmpDate = temperature != null ? DateUtils.fromSeconds(temperature.getDate()) : null;

		// Picks the earliest known start. The first period's first date is replaced by the
		// getLatestTemperature record's date when that date is not later. For example, a period
		// starting 1 March with that record on 20 February gives 20 February. With no period info,
		// the temperature date is used, then the stored last day, and otherwise null.
		if (firstDate != null && tmpDate != null) {
			if (!firstDate.lt(tmpDate)) {
				firstDate = tmpDate;
			}
		} else if (firstDate == null) {
			if (tmpDate != null) {
				firstDate = tmpDate;
			} else {
				InitPersonal initPersonal = dbUtils.getValidInitPersonal();
				if (initPersonal != null) {
					firstDate = DateUtils.fromSeconds(initPersonal.getLastday());
				} else {
					firstDate = null;
				}
			}
		}

		// The minimum X is the earlier of firstDate and today minus 730 days, and a null firstDate
		// gives today minus 730. For example, firstDate 900 days ago sets the start 900 days back,
		// but firstDate 100 days ago still sets it 730 days back.
		DateTime twoYearFirstDay = DateUtils.today().minusDays(730);
		DateTime endDate = (firstDate == null || firstDate.gt(twoYearFirstDay)) ? twoYearFirstDay : firstDate;

		bbtChartView.setMinX(DateUtils.getDaysFromEpochOf(endDate));
		bbtChartView.setMaxX(DateUtils.getDaysFromEpochOf(DateUtils.today()));

		// Sex days are kept as year-month-day strings, so a temperature record matches by calendar
		// day whatever its time of day in seconds.
		Set<String> sexs = new HashSet<String>();
		for (Sex sex : dbUtils.getSexRecords()) {
			sexs.add(DateUtils.formatYmdOf(DateUtils.fromSeconds(sex.getDate())));
		}

		List<Temperature> temps = dbUtils.getTemperatureRecords();
		ArrayList<TempPoint> points = new ArrayList<TempPoint>();
		PeriodInfo periodInfo = null;
		// Only positive values are plotted. periodInfo is reused while it contains the next
		// record's date and looked up again when it does not, so records of one cycle that arrive
		// in a row cost one lookup.
		for (Temperature temp : temps) {
			if (temp.getTemperature() > 0) {
				if (periodInfo != null) {
					if (!periodInfo.contain(temp.getDate())) {
						periodInfo = PregnancyStageManager.getInstance().getPeriodInfoOf(temp.getDate()) ;
					}
				} else {
					periodInfo = PregnancyStageManager.getInstance().getPeriodInfoOf(temp.getDate());
				}
				boolean containMs = periodInfo != null && PoMensesUtil.isRecommendedDay(temp.getDate(), periodInfo);

				int icon = 0; // 图标
				String ymdDate = DateUtils.formatYmdOf(DateUtils.fromSeconds(temp.getDate()));
				// The sex-day icon takes precedence over the recommended-day icon, and 0 means no
				// icon.
				if (sexs.contains(ymdDate)) {
					icon = R.drawable.bbt_icon_itcdone;
				} else if (containMs) {
					icon = R.drawable.bbt_icon_itcrcm;
				}

				//温度换算
				double tempValue = spfUtil.isCelsius() ? temp.getTemperature() : CommonUtils.toFahrenheit(temp.getTemperature());
				TempPoint point = new TempPoint(DateUtils.getDaysFromEpoch(temp.getDate()), (float) tempValue, icon);
				points.add(point);
			}
		}

		TempSeries line = new TempSeries(points);
		bbtChartView.addLineData(line);

		// Background phases come from every period in the list, and a null appPoMenses leaves the
		// background empty.
		ArrayList<CyclePhase> arrayList = new ArrayList<CyclePhase>();
		if (appPoMenses != null) {
			for (PeriodInfo info : appPoMenses.periodInfoList) {
				arrayList.addAll(info.toBgEntry());
			}
		}
		bbtChartView.setBgData(arrayList);

		// A first build jumps to today at the right edge. Later rebuilds only move the view one
		// pixel left, which keeps the viewed range and gives the chart's scroll listener a scroll
		// change.
		if (isInitFlash) {
			scrollToEnd(false);
		} else {
			hsvChart.scrollBy(-1, 0);
		}
	}

	/**
	 * 回到最后的坐标
	 * @param isSmooth 是否平滑滚动
	 */
	private void scrollToEnd(final boolean isSmooth){
		hsvChart.post(new Runnable() {
			@Override
			public void run() {
				if(isSmooth){
					hsvChart.smoothScrollTo(bbtChartView.getWidth(), 0);
				}else {
					hsvChart.scrollTo(bbtChartView.getWidth(), 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_right:
				spfUtil.setShowTempHelpPoint(false);
				Intent intent1 = new Intent(this, HelpActivity.class);
				intent1.putExtra("Method", 2);
				startActivity(intent1);
				AnalyticsUtil.onEventWithParam("基础体温V2plus", "帮助", "点击进入");
				StatisticsAgent.addEvent(TemperatureChartActivity.this, "基础体温", "新手TIPS");
				break;
			case R.id.btn_remind:
				Intent reminderIntent = new Intent(this, RemindActivity.class);
				reminderIntent.putExtra("is_temperature", true);
				startActivity(reminderIntent);
				AnalyticsUtil.onEventWithParam("基础体温V2plus", " 提醒", "点击进入");
				StatisticsAgent.addEvent(TemperatureChartActivity.this, "基础体温", "设置提醒");
				break;
			case R.id.ib_today:
				scrollToEnd(true);
				AnalyticsUtil.onEventWithParam( "基础体温V2plus", "其他", "今天");
				break;
			case R.id.ll_record_panel:
				// For a day that already has a value above 0, the panel opens the edit menu with
				// edit, batch and unit-switch items. For any other day it opens an empty input
				// dialog.
				if(indicatedDate!=null){
					//获取已存在的数据,调用出提示并选择编辑或重新输入
					double tempExisted = dbUtils.getTemperatureValue(DateUtils.toEpochSeconds(indicatedDate));
					if (tempExisted > 0) {
						showEditMenu();
						AnalyticsUtil.onEventWithParam("基础体温V2plus", "下拉选项", "点击");
					}else{
						//调用出输入框
						showTempInputDialog(indicatedDate,0.);
						AnalyticsUtil.onEventWithParam("基础体温V2plus", "点击记录", "点击弹出");
					}
					StatisticsAgent.addEvent(TemperatureChartActivity.this, "基础体温", "记录");
				}
				break;
			case R.id.ib_horizontal:
				if (PregnancyStageManager.getInstance().isPeriodInfoEmpty()) {
					showToast("请先添加周期数据!");
					return;
				}
				startActivity(new Intent(this, BigTempChartActivity.class));
				AnalyticsUtil.onEventWithParam("基础体温V2plus", "横屏/导出", "点击进入");
				StatisticsAgent.addEvent(TemperatureChartActivity.this, "基础体温", "横屏/导出");
				break;
			case R.id.ib_analyze:
				if (PregnancyStageManager.getInstance().isPeriodInfoEmpty()) {
					showToast("请先添加周期数据!");
					return;
				}
				AnalyticsUtil.onEventWithParam("基础体温V2plus", "智能分析", "点击进入");
				StatisticsAgent.addEvent(this, "基础体温", "智能分析");
				startActivity(new Intent(this,TemperatureAnalyser.class));
				break;
			// The stored value is in Celsius; showTempInputDialog converts it for the displayed
			// unit.
			case R.id.tv_pop_edit:

				popupEditWindow.dismiss();
				double tempValue = dbUtils.getTemperatureValue(DateUtils.toEpochSeconds(indicatedDate));
				showTempInputDialog(indicatedDate, tempValue);
				AnalyticsUtil.onEventWithParam("基础体温V2plus", "下拉选项", "修改体温");
				break;
			case R.id.tv_pop_change:
				popupEditWindow.dismiss();
				// Flips the unit and rebuilds the chart, so the Y range and all points are redrawn
				// in the new unit.
				spfUtil.setCelsius(spfUtil.isCelsius() ? false : true);
				reflashChart();
				AnalyticsUtil.onEventWithParam("基础体温V2plus", "下拉选项", "切换单位");
				break;
			case R.id.tv_pop_batch:
				popupEditWindow.dismiss();
				// Makes the next onResume scroll to the end and rerun the analysis after batch
				// records are added.
				isInitFlash = true;
				startActivity(new Intent(this, TemperatureBatchRecordActivity.class));
				AnalyticsUtil.onEventWithParam("基础体温V2plus", "下拉选项", "批量记录");
				break;
			default:
				break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		StatisticsAgent.addEvent(TemperatureChartActivity.this, "基础体温", "返回");
	}

	@SuppressLint("InflateParams")
	private void showEditMenu() {
		if (popupEditWindow != null && popupEditWindow.isShowing()) {
			popupEditWindow.dismiss();
		} else {
			View inflate = LayoutInflater.from(this).inflate(R.layout.popupwin_temp_index_edit, null);
			ViewUtil.findViewAndBindClick(inflate, R.id.tv_pop_edit, this);
			ViewUtil.findViewAndBindClick(inflate, R.id.tv_pop_batch, this);
			TextView tvDect = (TextView) ViewUtil.findViewAndBindClick(inflate, R.id.tv_pop_change, this);
			// The label shows the unit the tap would switch to, the one not currently in use.
			tvDect.setText("切换单位: " + (spfUtil.isCelsius() ? "℉" : "℃"));

			popupEditWindow = new PopupWindow(inflate,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			popupEditWindow.setBackgroundDrawable(new BitmapDrawable());
			popupEditWindow.setTouchable(true);
			popupEditWindow.setOutsideTouchable(true);
			popupEditWindow.showAsDropDown(ivArrow, -DensityUtil.dip2px(this, 20),
					DensityUtil.dip2px(this, 20));

			ivArrow.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_0_180));
			popupEditWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					ivArrow.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.rotate_180_360));
				}
			});
		}
	}

	/**
	 * t is Celsius and is converted when Fahrenheit is shown; t of 0 or less leaves the field
	 * empty. Every dismissal rebuilds the chart, whether or not a value was saved.
	 */
	private void showTempInputDialog(final DateTime date, final double t) {
		DialogInputFragment recordDialog = DialogInputFragment.newInstance(R.layout.food_save_temperature).setTemperature(true)
				.setTextWatcher(new PhoneLengthFilter()).setTitle(DateUtils.formatChineseDateOf(date))
				.setOnValueSetListener(new onValueSetListener() {
					@Override
					public void onValueSet(DialogFragment dialog, String input) {
						if (!TextUtils.isEmpty(input)) {
							// Text that cannot be parsed becomes −1, which fails the range check
							// in saveTemperature and shows the range toast.
							double value = CommonUtils.parseDoubleOrDefault(input, -1);
							saveTemperature(date, value);
						} else {
							showToast("请填写基础体温!");
						}
					}
				});

		// 包含补录
		recordDialog.setOnDialogBacthRecord(new DialogInputFragment.DialogBatchRecord(){
			@Override
			public void onBatchRecord(DialogFragment dialog) {
				// A batch record started from the dialog marks the next resume as an initial one.
				isInitFlash = true;
			}
		});

		double tempValue = spfUtil.isCelsius()?t:CommonUtils.toFahrenheit(t);
		recordDialog.setInitContent(t > 0 ? TextFormatHelper.formatDecimal(tempValue) : "");
		recordDialog.setOnDialogDismissListener(new OnDialogDismissListener() {
			@Override
			public void onDialogDismiss(DialogFragment dialog) {
				reflashChart();
			}
		});
		CommonUtils.showDialog(getContext(), recordDialog, "TemperatureDialog");
	}

	/**
	 * Input arrives in the displayed unit and is converted to Celsius; only 31–42 °C is saved, at
	 * the start-of-day seconds of the date. For example, 98.6 °F becomes 37.0 °C. The Fahrenheit
	 * toast bounds 87.8 and 107.6 are the same limits.
	 */
	protected void saveTemperature(DateTime date, double temperature) {
		double val = temperature;
		if(!spfUtil.isCelsius()){
			val = CommonUtils.toCelsius(temperature);
		}
		if(CommonUtils.isInRange(val, 31.0, 42.0)){
			dbUtils.saveTemperature(DateUtils.getDayStartSecondsOf(date), val);
			reflashChart();
			analysCurrentPeriod();
		}else{
			if (spfUtil.isCelsius()) {
				showToast("体温必须在" + String.format("%.1f", 31.0f)
						+ "℃和" + String.format("%.1f", 42.0f)
						+ "℃之间!");
			} else {
				showToast("体温必须在" + String.format("%.1f", 87.8f)
						+ "℉和" + String.format("%.1f", 107.6f)
						+ "℉之间!");
			}
		}
	}

	/**
	 * Any result with a description gets the floating tip, and CHANCE_OF_PREGNANT also opens the
	 * status-change dialog first.
	 */
	private void analysCurrentPeriod() {
		PoMensesUtil.INTELLIGENT_ANALYSIS analyse = PoMensesUtil.getIntelligentAnalysis();
		//根据当前的周期来使用对话框提示改变姨妈状态
		if (analyse == PoMensesUtil.INTELLIGENT_ANALYSIS.CHANCE_OF_PREGNANT) {
			//弹出提醒对话框
			DialogUtil.showModifyStatusDialog(this, spfUtil, "基础体温V2plus");
		}
		showBaseTips(analyse);
	}

	/**
	 * 基础体温智能分析提示
	 */
	public void showBaseTips(final INTELLIGENT_ANALYSIS analyse){
		// An empty description means no popup is created.
		String tips = getCurrentAnalysisDes(analyse);
		if (!TextUtils.isEmpty(tips)) {
			// 在此处浮出提示窗口
			TextView inflate = new TextView(this);
            inflate.setTextColor(Color.WHITE);
            inflate.setTextSize(12);
            inflate.setGravity(Gravity.CENTER);
			inflate.setText(tips);
			if (analyse == INTELLIGENT_ANALYSIS.HIGH_OF_TEMPERATURE) {
				inflate.setBackgroundResource(R.drawable.bbt_img_tipsyellow);
			}else{
				inflate.setBackgroundResource(R.drawable.bbt_img_tipspink);
			}

			// measure(0, 0) passes UNSPECIFIED specs for both sides, which gives the text's
			// natural size, needed to center the tip before it is shown.
			inflate.measure(0, 0);
			final int width = inflate.getMeasuredWidth();
			final int height = inflate.getMeasuredHeight();

			final PopupWindow inputPop = new PopupWindow(inflate, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			inputPop.setBackgroundDrawable(new BitmapDrawable());
			inputPop.setTouchable(true);
			inputPop.setOutsideTouchable(true);
			// Delayed so the button has an on-screen location. This centers the tip over the
			// button with its bottom at the button's top: button x 600, width 80, tip width 200 →
			// 600 − 100 + 40 = 540. A screen left within that second shows no tip.
			ibAnalyze.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (isFinishing()) return;
					int[] location = new int[2];
					ibAnalyze.getLocationOnScreen(location);
					inputPop.showAtLocation(ibAnalyze, 0, location[0] - width / 2 + ibAnalyze.getWidth() / 2, location[1] - height);
				}
			}, 1000);
			inputPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override public void onDismiss() {
					AnalyticsUtil.onEventWithParam("基础体温V2plus", "其他", "关闭分析信息");
				}
			});
		}
	}
	
	/**
	 * Maps an analysis result to a short tip. HIGH_OF_TEMPERATURE gives text only when the shared
	 * counter PoMensesUtil.highTempDays is 3 or more, and unlisted results give an empty string.
	 */
	public  static String getCurrentAnalysisDes(INTELLIGENT_ANALYSIS analysis){
		String des = "";
		switch (analysis) {
		case SUGGESTIONS_OF_SEX:
			des = "建议12小时内同房";
			break;
		case COMING_OF_MENSTRUATION:
			des = "您可能姨妈来了";
			break;
		case HIGH_OF_TEMPERATURE:
			if (PoMensesUtil.highTempDays >= 3) {
				des = "已高温"+PoMensesUtil.highTempDays+"天";
			}
			break;
		case CHANCE_OF_PREGNANT:
			des = "可能怀孕了";
			break;

		default:
			break;
		}
		return des;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AnalyticsUtil.onEventWithParam("基础体温V2plus", "其他", "退出");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsAgent.onPause(this, "基础体温");
		MobclickAgent.onPause(this);
		stopSyncAnimation();
		// Pairs with regReceiver in onResume, so sync results are handled only while the screen is
		// in the foreground.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
	}

	private void startSyncAnimation() {
		// Spins the icon about its own center, one turn per 500 ms, with no end until
		// stopSyncAnimation clears it.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		ivHardwareIcon.startAnimation(rotateAnimation);
	}

	private void stopSyncAnimation() {
		ivHardwareIcon.clearAnimation();
	}

	private void regReceiver() {
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
		// can reach it.
		IntentFilter filter = new IntentFilter("com.evnotra.Pregnant1.HardwareDataDownloadService.action.RESULT");
		LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver, filter);
	}

	/**
	 * Result code 0 shows the synced-day toast, which also resets the stored count. Any other
	 * code, including −999 for a missing extra, shows the message extra. The hardware button is
	 * refreshed either way.
	 */
	class HardwareSyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopSyncAnimation();
			int res = intent.getIntExtra("extra_data", -999);
			if (res == 0) {
				showHarewareSyncResult();
			} else {
				String msg = intent.getStringExtra("extra_data_2");
				showToast(msg);
			}
			setHardwareBtn();
		}
	}

}
