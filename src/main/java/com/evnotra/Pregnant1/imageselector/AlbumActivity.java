package com.evnotra.Pregnant1.imageselector;

import com.evnotra.Pregnant1.activity.PlainActivity;

/**
 * 相册
 */
public class AlbumActivity extends PlainActivity {

    public AlbumActivity() {
        super("相册");
    }
}
