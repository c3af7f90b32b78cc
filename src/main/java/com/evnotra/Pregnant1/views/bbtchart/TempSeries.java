package com.evnotra.Pregnant1.views.bbtchart;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * 温度序列
 * 
 */
public class TempSeries {

	/** 默认的线的颜色 **/
	public static final int DEFAULT_COLOR = Color.rgb(165, 41, 122);

	/** 构成这条线的所有点 */
	public ArrayList<TempPoint> points;

	/** 线的颜色 */
	public int color;

	/** 绘图时圆点半径 */
	public int dotRadius;

	/** 绘图时线宽 */
	public int lineWidth;

	/** 可见性 */
	public boolean visible = true;

	/**
	 * 构造一个点集
	 * 
	 * @param points
	 * @param color
	 * @param dotRadius
	 * @param lineWidth
	 * @param visible
	 */
	public TempSeries(ArrayList<TempPoint> points, int color, int dotRadius, int lineWidth, boolean visible) {
		// The list is kept by reference, not copied, so later changes by the caller show up in
		// this series.
		this.points = points;
		this.color = color;
		this.dotRadius = dotRadius;
		this.lineWidth = lineWidth;
		this.visible = visible;
	}

	public TempSeries(ArrayList<TempPoint> points) {
		// Defaults: dot radius 3, line width 5, and the series starts visible.
		this(points, DEFAULT_COLOR, 3, 5, true);
	}

	/**
	 * 构造一个点集
	 * 
	 * @param points
	 * @param color
	 * @param visible
	 */
	public TempSeries(ArrayList<TempPoint> points, int color, boolean visible) {
		this(points, color, 3, 5, visible);
	}
}
