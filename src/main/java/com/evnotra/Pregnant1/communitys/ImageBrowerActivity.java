/*
 * Gives PlainActivity the image-viewer title and adds nothing of its own.
 */
package com.evnotra.Pregnant1.communitys;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 看大图：extras "extra_data" 图片地址、"extra_data_2" 当前位置、"extra_boolean" 可删除
 */
public class ImageBrowerActivity extends PlainActivity {

    public ImageBrowerActivity() {
        super("查看图片");
    }
}
