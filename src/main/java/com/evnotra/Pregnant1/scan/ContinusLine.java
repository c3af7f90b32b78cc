/*
 * A plain mutable record of one vertical run of pixels in a column, together with the data sets
 * counted for it; ContinusZone groups these runs into zones.
 */
package com.evnotra.Pregnant1.scan;

import com.evnotra.Pregnant1.entity.DataSet;

import java.util.List;

/**
 * 一列中连续的一段像素（竖直方向的线段）
 */
public class ContinusLine {

    /** 线段起始行 */
    public int begin;
    /** 所在列 */
    public int xOry;
    /** 线段长度（行数） */
    public int length;
    /** 线段内参与统计的像素 */
    public List<DataSet> datasets;

    public ContinusLine(int begin, int xOry, int length, List<DataSet> datasets) {
        this.begin = begin;
        this.xOry = xOry;
        this.length = length;
        this.datasets = datasets;
    }
}
