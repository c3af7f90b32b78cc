/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 基础体温智能分析
 */
public class TemperatureAnalyser extends PlainActivity {

    public TemperatureAnalyser() {
        super("智能分析");
    }
}
