/*
 * A single-method callback that receives one newly created ImageView.
 */
package com.evnotra.Pregnant1.utils;

import android.widget.ImageView;

/**
 * 列表中的图片控件创建好后回调，由宿主给它设置图片或动画
 */
public interface OnImageViewReadied {
    void onImageViewReadied(ImageView iv);
}
