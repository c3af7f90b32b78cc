/*
 * One point of a BBTChartView temperature series: a day number, a temperature, and an icon
 * resource where 0 means a plain dot.
 */
package com.evnotra.Pregnant1.views.bbtchart;

/**
 * 温度曲线上的一个点：x为距1970-01-01的天数，value为温度，iconRes为该点的图标（0表示画圆点）。
 */
public class TempPoint {

	public int x;
	public float value;
	public int iconRes;

	public TempPoint(int x, float value) {
		this(x, value, 0);
	}

	public TempPoint(int x, float value, int iconRes) {
		this.x = x;
		this.value = value;
		this.iconRes = iconRes;
	}

	@Override
	public String toString() {
		return "TempPoint [x=" + x + ", value=" + value + ", iconRes=" + iconRes + "]";
	}
}
