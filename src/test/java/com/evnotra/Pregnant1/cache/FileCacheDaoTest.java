/*
 * Round-trips JSON strings and a bitmap through the CacheDao that CacheDaoProvider hands out,
 * keyed by URL, then checks single deletion and cleanAllCache. Native graphics mode is needed so
 * the bitmap read back keeps real pixel values.
 */
package com.evnotra.Pregnant1.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.evnotra.Pregnant1.dao.CacheDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileCacheDaoTest {

    @Test
    public void bitmapsAndJsonRoundTripUntilTheCacheIsCleaned() {
        CacheDao cache = CacheDaoProvider.getCacheDao();
        String key = "http://example.invalid/api/feed?date=1";
        assertNull(cache.getJson(key));
        assertTrue(cache.saveJson(key, "{\"list\":[1,2]}"));
        assertEquals("{\"list\":[1,2]}", cache.getJson(key));
        // Saving under a key that already holds a value replaces it rather than failing.
        assertTrue(cache.saveJson(key, "{}"));
        assertEquals("{}", cache.getJson(key));

        Bitmap bmp = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        String url = "http://example.invalid/skin.png";
        assertTrue(cache.saveBitmap(url, bmp));
        Bitmap back = cache.getBitmap(url);
        assertEquals(6, back.getWidth());
        assertEquals(Color.RED, back.getPixel(2, 2));
        // An empty URL is refused, so saveBitmap reports false.
        assertFalse(cache.saveBitmap("", bmp));

        assertTrue(cache.delJsonCache(key));
        // A second delete of the same key reports false because the entry is already gone.
        assertFalse(cache.delJsonCache(key));
        cache.saveJson(key, "{}");
        // cleanAllCache removes JSON and bitmaps alike, as both lookups below come back null.
        cache.cleanAllCache();
        assertNull(cache.getJson(key));
        assertNull(cache.getBitmap(url));
    }
}
