package com.evnotra.Pregnant1.entity;

/**
 * One pixel of a scanned test strip: its position y along the row and its colour.
 */
public class DataSet {

    public int y;
    public int r;
    public int g;
    public int b;

    public DataSet(int y, int r, int g, int b) {
        this.y = y;
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
