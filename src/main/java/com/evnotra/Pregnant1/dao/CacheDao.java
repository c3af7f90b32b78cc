package com.evnotra.Pregnant1.dao;

import android.graphics.Bitmap;

/**
 * A key-value cache of bitmaps and JSON texts.
 */
public interface CacheDao {

    /** Returns whether the bitmap was stored. */
    boolean saveBitmap(String key, Bitmap bmp);

    /** Returns null when nothing is stored under the key. */
    Bitmap getBitmap(String key);

    /** Removes every cached bitmap and JSON text. */
    void cleanAllCache();

    /** Returns null when nothing is stored under the key. */
    String getJson(String key);

    boolean saveJson(String key, String json);

    /** Returns whether a stored JSON text was removed. */
    boolean delJsonCache(String key);
}
