/*
 * A mutable result record for strip reading: the constructor fixes the two line columns and the LH
 * value, and type and bitmap are set afterwards through setters.
 */
package com.evnotra.Pregnant1.scan;

import android.graphics.Bitmap;

/**
 * 试纸识别结果：T线与C线中心所在的列、LH值和试纸类型（0 旧版，1 新版）。
 */
public class LuaOvResultNew {

    public int xLeft;
    public int xRight;
    public int lh;
    /**
     * Stays 0, the old strip type, until setType is called.
     */
    public int type;
    public Bitmap bitmap;

    public LuaOvResultNew(int xLeft, int xRight, int lh) {
        this.xLeft = xLeft;
        this.xRight = xRight;
        this.lh = lh;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setxLeft(int xLeft) {
        this.xLeft = xLeft;
    }

    public void setxRight(int xRight) {
        this.xRight = xRight;
    }

    public void setLh(int lh) {
        this.lh = lh;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The bitmap is left out, so logging a result never prints image data.
        return "LuaOvResultNew [xLeft=" + xLeft + ", xRight=" + xRight + ", lh=" + lh + ", type=" + type + "]";
    }
}
