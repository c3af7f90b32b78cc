/*
 * Groups runs from neighbouring columns into a zone and derives its size from the first and last
 * run only.
 */
package com.evnotra.Pregnant1.scan;

import java.util.List;

/**
 * 相邻列中长度相近的线段组成的区域
 */
public class ContinusZone {

    public ContinusLine beginL;
    public ContinusLine endL;
    public List<ContinusLine> lineList;

    public ContinusZone(ContinusLine beginL, ContinusLine endL, List<ContinusLine> lineList) {
        this.beginL = beginL;
        this.endL = endL;
        this.lineList = lineList;
    }

    /**
     * 横向跨过的列数，首尾两列都计入，所以至少为 1。
     */
    public int getWidth() {
        // For example, runs in columns 10 and 14 give a width of 5.
        return endL.xOry - beginL.xOry + 1;
    }

    /**
     * 纵向长度：首尾两条线段长度的平均值。
     */
    public int getHeight() {
        // Integer division truncates, so lengths 7 and 8 give 7.
        return (beginL.length + endL.length) / 2;
    }
}
