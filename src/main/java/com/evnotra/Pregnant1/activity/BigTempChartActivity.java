/*
 * Title-only PlainActivity screen; the top bar shows its fixed title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 基础体温横屏图表
 */
public class BigTempChartActivity extends PlainActivity {

    public BigTempChartActivity() {
        super("基础体温");
    }
}
