/*
 * Builds a home card in code: a ring chart on the left and, beside it, a column of title, stage
 * and plan lines that takes the remaining width. refreshView reads today's status from the
 * PregnancyStageManager singleton and turns it into a clamped rate and a stage text. It then
 * updates the ring and the stage line and hands the same values to the optional listener.
 * setSexPlan fills the plan line separately.
 */
package com.evnotra.Pregnant1.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.Pregnant1.entity.DaySexPlans;
import com.evnotra.Pregnant1.entity.ProStage;
import com.evnotra.Pregnant1.utils.PregnancyStageManager;
import com.evnotra.Pregnant1.utils.TodayStatus;

/**
 * 首页好孕率卡片：环形图显示今天的好孕率，旁边写出所处阶段和同房建议。
 */
public class CalLuckPregnacyView extends LinearLayout {

	private RingChart ringChart;
	private TextView tvStatus;
	private TextView tvSexPlan;
	private OnReflashUIFinishedLister onReflashUIFinishedLister;

	public CalLuckPregnacyView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = dip2px(16);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(Color.WHITE);

		ringChart = new RingChart(context);
		ringChart.setRingWidth(dip2px(8));
		ringChart.setCenterTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics()));
		addView(ringChart, new LayoutParams(dip2px(90), dip2px(90)));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		TextView tvTitle = new TextView(context);
		tvTitle.setText("今日好孕率");
		tvTitle.setTextColor(Color.parseColor("#333333"));
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		texts.addView(tvTitle);
		tvStatus = new TextView(context);
		tvStatus.setTextColor(Color.parseColor("#FF6086"));
		texts.addView(tvStatus);
		tvSexPlan = new TextView(context);
		tvSexPlan.setTextColor(Color.parseColor("#999999"));
		tvSexPlan.setVisibility(GONE);
		texts.addView(tvSexPlan);
		// Zero width with weight 1 lets the text column take all the width left after the 90 dp
		// ring and the margin.
		LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		textsParams.leftMargin = padding;
		addView(texts, textsParams);
	}

	public void setOnReflashUIFinishedLister(OnReflashUIFinishedLister listener) {
		this.onReflashUIFinishedLister = listener;
	}

	/**
	 * 按今天的状态刷新
	 *
	 * @param proStage 今天所处的阶段
	 * @param highTime 距排卵高峰的小时数，不在排卵期或已过为0
	 */
	public void refreshView(ProStage proStage, double highTime) {
		TodayStatus status = PregnancyStageManager.getInstance().computeDayStatus();
		// An unknown stage forces 0; otherwise the chance is clamped to 0..100, so the ring angle
		// stays within one full turn.
		int rate = proStage == ProStage.UNKNOW ? 0 : Math.max(0, Math.min(100, status.ovulationChance));
		String rateText = String.valueOf(rate);
		String ovulationStatus = getStageText(proStage, highTime);
		boolean showLeaveIcon = status.isSuggestSexDay;

		// Integer math truncates: a rate of 37 gives 13320 / 100 = 133 degrees.
		ringChart.setAngle(rate * 360 / 100);
		// For an unknown stage the ring shows "--", while the listener below still receives the
		// rate text "0".
		ringChart.setCenterText(proStage == ProStage.UNKNOW ? "--" : rateText + "%");
		tvStatus.setText(ovulationStatus);

		if (onReflashUIFinishedLister != null) {
			onReflashUIFinishedLister.onReflashUIFinish(proStage, rateText, ovulationStatus, showLeaveIcon);
		}
	}

	static String getStageText(ProStage proStage, double highTime) {
		// Stages without a case, such as UNKNOW, give an empty string.
		switch (proStage) {
			case YueJin:
				return "月经期";
			case AnQuan:
				return "安全期";
			case PaiLuan:
				// 42.5 hours left show as 43.
				return highTime > 0 ? "距排卵高峰" + (int) Math.ceil(highTime) + "小时" : "排卵期";
			case HuaiYun:
				return "怀孕中";
			default:
				return "";
		}
	}

	/**
	 * 显示今天的同房建议
	 */
	public void setSexPlan(DaySexPlans plans) {
		// Without a best plan the line is hidden rather than left showing earlier text.
		if (plans == null || plans.getBestPlan() == null) {
			tvSexPlan.setVisibility(GONE);
			return;
		}
		// The count is appended only when there are multiple plans, using the plan list size; a
		// done flag adds a completion suffix.
		String text = "今日建议同房" + (plans.hasMutilPlan() ? plans.getPlanList().size() + "次" : "");
		tvSexPlan.setText(plans.isHasDone() ? text + "，已完成" : text);
		tvSexPlan.setVisibility(VISIBLE);
	}

	private int dip2px(float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 16 dp at density 2.75 is 44.0
		// and stays 44, while 3 dp at 1.5 is 4.5 and becomes 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public interface OnReflashUIFinishedLister {
		void onReflashUIFinish(ProStage proStage, String rate, String ovulationStatus, boolean showLeaveIcon);
	}
}
