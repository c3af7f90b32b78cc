/*
 * Converts dp and sp to whole pixels using the display metrics, and reads the status-bar height
 * and view sizes, measuring views that have not been laid out when needed.
 */
package com.evnotra.Pregnant1.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * dp/sp 与像素的换算，屏幕与控件尺寸
 */
public final class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp2px and dpToPx are plain aliases of dip2px and return identical values.
     */
    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度（像素），取系统资源 status_bar_height，没有时为 0
     */
    public static int getStatusBarHeight() {
        // Reads the system resources instead of the app's, so no Context is needed.
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * 控件高度；尚未布局时按内容测量
     */
    public static int getViewHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        measure(view);
        return view.getMeasuredHeight();
    }

    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        measure(view);
        return view.getMeasuredWidth();
    }

    private static void measure(View view) {
        // UNSPECIFIED with size 0 sets no limit, so the view reports the size its content wants in
        // both directions.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }
}
