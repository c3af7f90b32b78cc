package com.evnotra.Pregnant1.views.rangeindicatorview;

/**
 * One bar of a range indicator: a labelled value range [rangeMin, rangeMax] (no max set: open
 * upwards). The bar holding the measured value carries the indicator, and its colour tells
 * normal, low and high apart; the other bars keep colour 0.
 */
public class RangeBarData {
    public static final int BAR_COLOR_NORMAL = 0xFF5CC689;
    public static final int BAR_COLOR_LOW = 0xFFF5A623;
    public static final int BAR_COLOR_HIGH = 0xFFE85454;

    private String xLabel;
    private float rangeMin;
    private float rangeMax = Float.NaN;
    private boolean isIndicator;
    private float indicatorValue;
    private int barBackgroundColor;

    public String getxLabel() {
        return xLabel;
    }

    public void setxLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public float getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(float rangeMin) {
        this.rangeMin = rangeMin;
    }

    /**
     * NaN when the bar has no upper end.
     */
    public float getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(float rangeMax) {
        this.rangeMax = rangeMax;
    }

    public boolean isIndicator() {
        return isIndicator;
    }

    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public float getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(float indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public int getBarBackgroundColor() {
        return barBackgroundColor;
    }

    public void setBarBackgroundColor(int barBackgroundColor) {
        this.barBackgroundColor = barBackgroundColor;
    }
}
