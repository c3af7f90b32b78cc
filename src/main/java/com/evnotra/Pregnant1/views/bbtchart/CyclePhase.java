/*
 * A plain holder for one coloured band behind BBTChartView, drawn from half a day before startX to
 * half a day before endX, with an optional label centred above it.
 */
package com.evnotra.Pregnant1.views.bbtchart;

/**
 * 曲线背后的一段色带（如月经期、排卵期），覆盖 startX 到 endX（天数）。
 */
public class CyclePhase {

	public int startX;
	public int endX;
	public int bandColor;
	public String label;
	public int labelColor;
	/** 标签字号，单位sp */
	public int textSize;

	public CyclePhase(int startX, int endX, int bandColor, String label, int labelColor, int textSize) {
		this.startX = startX;
		this.endX = endX;
		this.bandColor = bandColor;
		this.label = label;
		this.labelColor = labelColor;
		this.textSize = textSize;
	}
}
