/*
 * A mutable description of one bar: position, value, texts, optional bitmaps, and normal and
 * selected colours for each part, with defaults in place until a caller overrides them.
 */
package com.evnotra.Pregnant1.views.luckbarchartview;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * LuckBarChart中的一根柱子：位置、值、颜色、图标和x轴标签。
 */
public class BarItem {

	/** 在x轴上的位置，从0开始 */
	public int index;
	/** y值，决定柱子高度 */
	public int value;
	public int color = Color.parseColor("#FFB3C6");
	public int selectedColor = Color.parseColor("#FF6086");
	/** 画在柱子上方的值 */
	public String valueText = "";
	public Bitmap icon;
	/** true时icon画在柱子上方，否则画在x轴上方 */
	public boolean iconAboveBar;
	public Bitmap badge;
	public String label = "";
	public String subLabel;

	public int labelColor = Color.parseColor("#999999");
	public int selectedLabelColor = Color.parseColor("#FF6086");
	public int valueColor = Color.parseColor("#666666");
	public int subLabelColor = Color.parseColor("#BBBBBB");
	public int selectedSubLabelColor = Color.parseColor("#FF6086");

	public BarItem(int index, int value, String label) {
		this.index = index;
		this.value = value;
		this.label = label;
	}

	public int getLabelColor() {
		return labelColor;
	}

	public int getSelectedLabelColor() {
		return selectedLabelColor;
	}

	public int getValueColor() {
		return valueColor;
	}

	public boolean hasSubLabel() {
		// A null or empty subLabel both count as absent.
		return subLabel != null && subLabel.length() > 0;
	}

	public int getSubLabelColor() {
		return subLabelColor;
	}

	public int getSelectedSubLabelColor() {
		return selectedSubLabelColor;
	}
}
