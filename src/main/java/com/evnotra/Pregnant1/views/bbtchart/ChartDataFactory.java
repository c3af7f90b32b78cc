/*
 * Builds the reference temperature curves and the shaded cycle-phase bands for the BBT chart. Each
 * curve method turns its two dates into day numbers from the epoch, reads the unit setting through
 * SharedPreferencesUtil, converts its Celsius constants to Fahrenheit when that setting is off,
 * and returns a hidden TempSeries with a semi-transparent colour. The band curves place their
 * inner points at fixed fractions of the date span. The phase methods only wrap their x range in a
 * CyclePhase with a colour pair, a label and a text size.
 */
package com.evnotra.Pregnant1.views.bbtchart;

import android.graphics.Color;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;

public class ChartDataFactory {

	/**
	 * Two points at the same height draw a horizontal line across the whole span; the series is
	 * created with visible set to false.
	 */
	public static final TempSeries createFlatLine(DateTime startDate, DateTime endDate) {
		int startX = DateUtils.getDaysFromEpochOf(startDate);
		int endX = DateUtils.getDaysFromEpochOf(endDate);

		SharedPreferencesUtil util = new SharedPreferencesUtil(CrazyApplication.getInstance());
		// The constant is in Celsius and is converted only when the unit setting is not Celsius.
		double yValue = 36.2;
		if (!util.isCelsius()) {// 华氏度转化下。
			yValue = CommonUtils.toFahrenheit(yValue);
		}

		TempPoint start = new TempPoint(startX, (float) yValue);
		TempPoint end = new TempPoint(endX, (float) yValue);

		ArrayList<TempPoint> pointList = new ArrayList<TempPoint>();
		pointList.add(start);
		pointList.add(end);

		// Alpha 138 of 255 makes the line partly transparent; dot radius and line width come from
		// the TempSeries defaults of 3 and 5.
		return new TempSeries(pointList, Color.argb(138, 247, 129, 171), false);
	}

	/**
	 * Six points: the two ends plus points at 12, 13, 15 and 27 twenty-eighths of the span, each
	 * with the matching value from cel.
	 */
	public static final TempSeries createBlueBandLine(DateTime startDate, DateTime endDate) {
		double cel[] = { 36.2, 36.2, 36.0, 36.8, 36.8, 36.2 };

		int startX = DateUtils.getDaysFromEpochOf(startDate);
		int endX = DateUtils.getDaysFromEpochOf(endDate);

		SharedPreferencesUtil util = new SharedPreferencesUtil(CrazyApplication.getInstance());

		// 每天占用多少宽度
		float everyDayWith = (endX - startX) / 28.0F;
		// The unit setting is read once and reused for every point, so all points of one curve
		// share a unit.
		ArrayList<TempPoint> pointList = new ArrayList<TempPoint>();
		boolean isCelsius = util.isCelsius();
		pointList.add(new TempPoint(startX, (float) (isCelsius ? cel[0] : CommonUtils.toFahrenheit(cel[0]))));
		// The offset is truncated to a whole day, e.g. a 56-day span gives 2 per step, so this
		// point lands at startX + 24; a span shorter than 28 days can put several points on the
		// same day.
		pointList.add(new TempPoint((int) (startX + everyDayWith * 12), (float) (isCelsius ? cel[1] : CommonUtils.toFahrenheit(cel[1]))));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 13), (float) (isCelsius ? cel[2] : CommonUtils.toFahrenheit(cel[2]))));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 15), (float) (isCelsius ? cel[3] : CommonUtils.toFahrenheit(cel[3]))));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 27), (float) (isCelsius ? cel[4] : CommonUtils.toFahrenheit(cel[4]))));
		pointList.add(new TempPoint(endX, (float) (isCelsius ? cel[5] : CommonUtils.toFahrenheit(cel[5]))));

		return new TempSeries(pointList, Color.argb(138, 66, 182, 220), false);
	}

	/**
	 * Same as the blue curve without the point at 27 twenty-eighths, so five points and the curve
	 * ends at endX on 36.8.
	 */
	public static final TempSeries createGreenBandLine(DateTime startDate, DateTime endDate) {
		double cel[] = { 36.2, 36.2, 36.0, 36.8, 36.8 };

		int startX = DateUtils.getDaysFromEpochOf(startDate);
		int endX = DateUtils.getDaysFromEpochOf(endDate);

		SharedPreferencesUtil util = new SharedPreferencesUtil(CrazyApplication.getInstance());

		// 每天占用多少宽度
		float everyDayWith = (endX - startX) / 28.0F;
		ArrayList<TempPoint> pointList = new ArrayList<TempPoint>();
		boolean isCelsius = util.isCelsius();
		pointList.add(new TempPoint(startX, (float) (isCelsius ? cel[0] : CommonUtils.toFahrenheit(cel[0]))));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 12), (float) (isCelsius ? cel[1] : CommonUtils.toFahrenheit(cel[1]))));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 13), (float) (isCelsius ? cel[2] : CommonUtils.toFahrenheit(cel[2]))));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 15), (float) (isCelsius ? cel[3] : CommonUtils.toFahrenheit(cel[3]))));
		pointList.add(new TempPoint(endX, (float) (isCelsius ? cel[4] : CommonUtils.toFahrenheit(cel[4]))));

		return new TempSeries(pointList, Color.argb(138, 66, 189, 65), false);
	}

	/**
	 * Ten points at 0, 12, 13, 18, 19, 20, 23, 24, 25 and 28 twenty-eighths of the span, rising to
	 * 36.8 and falling back to 36.2 at endX.
	 */
	public static final TempSeries createOrangeBandLine(DateTime startDate, DateTime endDate) {
		double cel[] = { 36.2, 36.2, 36.0, 36.65, 36.75, 36.8, 36.8, 36.75, 36.65, 36.2 };
		int startX = DateUtils.getDaysFromEpochOf(startDate);
		int endX = DateUtils.getDaysFromEpochOf(endDate);

		SharedPreferencesUtil util = new SharedPreferencesUtil(CrazyApplication.getInstance());

		// 每天占用多少宽度
		float everyDayWith = (endX - startX) / 28.0F;

		ArrayList<TempPoint> pointList = new ArrayList<TempPoint>();
		boolean isCelsius = util.isCelsius();
		pointList.add(new TempPoint(startX, (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[0]) : cel[0])));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 12), (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[1]) : cel[1])));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 13), (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[2]) : cel[2])));
		// The unit test here is written in the negated form, but the result matches the other
		// curves: the Fahrenheit value only when the setting is not Celsius.
		pointList.add(new TempPoint((int) (startX + everyDayWith * 18), (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[3]) : cel[3])));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 19), (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[4]) : cel[4])));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 20), (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[5]) : cel[5])));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 23), (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[6]) : cel[6])));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 24), (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[7]) : cel[7])));
		pointList.add(new TempPoint((int) (startX + everyDayWith * 25), (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[8]) : cel[8])));
		pointList.add(new TempPoint(endX, (float) (!isCelsius ? CommonUtils.toFahrenheit(cel[9]) : cel[9])));

		return new TempSeries(pointList, Color.argb(138, 248, 167, 0), false);
	}

	/**
	 * 创建一个生理期色带。
	 * 
	 * @param startX
	 * @param endX
	 */
	public static final CyclePhase createMenstrualPhase(int startX, int endX) {
		// The x range is passed through unchanged.
		CyclePhase t = new CyclePhase(startX, endX, Color.argb(38, 243, 73, 114), "月经期", Color.rgb(244, 143, 177), 14);
		return t;
	}

	/**
	 * 创建排卵期色带
	 * 
	 * @param startX
	 * @param endX
	 */
	public static final CyclePhase createOvulationPhase(int startX, int endX) {
		// Unlike the menstrual band, the end is widened by one, so a band given 10 to 14 spans 10
		// to 15.
		CyclePhase t = new CyclePhase(startX, endX + 1, Color.argb(38, 120, 184, 47), "排卵期", Color.rgb(114, 213, 114), 14);
		return t;
	}

}
