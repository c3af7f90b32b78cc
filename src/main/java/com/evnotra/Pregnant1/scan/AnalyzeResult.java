/*
 * Holds the outcome of one strip-recognition pass: the C and T zones found (either may be null),
 * the strip type and the analysed bitmap.
 */
package com.evnotra.Pregnant1.scan;

import android.graphics.Bitmap;

/**
 * 一次识别的结果：C线区域、T线区域和试纸类型（0 旧版，1 新版）。
 */
public class AnalyzeResult {

    public ContinusZone cZone;
    public ContinusZone tZone;
    /**
     * The constructor does not set this, so it stays 0 until it is assigned through the public
     * field.
     */
    public int type;
    private Bitmap bitmap;

    public AnalyzeResult(ContinusZone cZone, ContinusZone tZone, Bitmap bitmap) {
        this.cZone = cZone;
        this.tZone = tZone;
        this.bitmap = bitmap;
    }

    /**
     * 找到了一对C线和T线
     */
    public boolean isSuccess() {
        return cZone != null && tZone != null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ContinusZone getcZone() {
        return cZone;
    }

    public ContinusZone gettZone() {
        return tZone;
    }
}
