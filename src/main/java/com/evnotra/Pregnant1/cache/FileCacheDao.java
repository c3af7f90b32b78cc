/*
 * Caches bitmaps and JSON strings as files under the app's data directory, in sibling images/ and
 * json/ folders. Each key maps to a file name: bitmaps through an md5 of the key, JSON through a
 * hex spelling of the key or its md5. getInstance builds the one instance lazily and fills in the
 * directory paths on first use. Saving and reading must use the same key string, since the name is
 * derived from it each time.
 */
package com.evnotra.Pregnant1.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.dao.CacheDao;
import com.evnotra.Pregnant1.utils.BitmapUtil;
import com.evnotra.Pregnant1.utils.CipherUtil;
import com.evnotra.Pregnant1.utils.ImageFileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class FileCacheDao implements CacheDao {
    private static FileCacheDao instance;
    public static String tag = "FileCacheUtil";
    /**
     * When true, getBitmap first reads only the image bounds and then decodes with a sample size
     * from BitmapUtil.
     */
    public static boolean scaleBitmap = false;

    private String rootDir = "";
    private String imageDir = "";
    private String jsonDir = "";

    public static FileCacheDao getInstance() {
        // The first call needs CrazyApplication's instance to exist, because the root path comes
        // from its files directory.
        if (instance == null) {
            instance = new FileCacheDao();
            instance.rootDir = CrazyApplication.getInstance().getFilesDir().getParent();
            instance.imageDir = instance.rootDir + "/images/";
            instance.jsonDir = instance.rootDir + "/json/";
        }
        return instance;
    }

    @Override
    public boolean saveBitmap(String key, Bitmap bmp) {
        if (!TextUtils.isEmpty(key) && bmp != null) {
            return ImageFileUtil.saveBitmap(bmp, getBitmapFile(key));
        }
        return false;
    }

    @Override
    public Bitmap getBitmap(String key) {
        File f = getBitmapFile(key);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and keeps no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        if (scaleBitmap) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(f.getAbsolutePath(), options);

            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, -1, 16384);
            options.inJustDecodeBounds = false;
        }

        // BitmapFactory returns null when the file is missing or can't be decoded, so callers get
        // null for a key never saved.
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    public File getBitmapFile(String key) {
        // The key is hashed, so any string, including slashes or non-ASCII, yields a flat file
        // name; every bitmap gets the .PNG suffix.
        String name = CipherUtil.md5(key) + ".PNG";// 统一保存为png
        return new File(imageDir + name);
    }

    @Override
    public void cleanAllCache() {
        ImageFileUtil.deleteDirContents(new File(imageDir));
        ImageFileUtil.deleteDirContents(new File(jsonDir));
    }

    /**
     * Each char becomes its hex code with no padding, so "ab" becomes 0x6162.txt. A key with a
     * non-ASCII char, or one too long for a file name, is named by its md5 instead, without "0x".
     */
    public File getJsonFile(String key) {
        StringBuilder sb = new StringBuilder();
        sb.append("0x");
        char[] cc = key.toCharArray();
        for (char c : cc) {
            sb.append(Integer.toHexString(c));
        }
        if (!key.matches("\\p{ASCII}*") || (sb + ".txt").length() > 255) {
            return new File(jsonDir + CipherUtil.md5(key) + ".txt");
        }
        return new File(jsonDir + sb.toString() + ".txt");
    }

    @Override
    public String getJson(String key) {
        // Stays null when the file is absent or reading fails, which lets callers tell a miss from
        // an empty cached string.
        String json = null;
        File f = getJsonFile(key);
        StringBuffer sb = new StringBuffer();
        if (f.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(f));
                String tempString = null;
                while ((tempString = reader.readLine()) != null) {
                    // readLine drops line breaks, so text saved as "a\nb" comes back as "ab".
                    sb.append(tempString);
                }
                json = sb.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return json;
    }

    @Override
    public boolean saveJson(String key, String json) {
        File f = getJsonFile(key);
        // Creating the json folder here means the first save works before any folder exists.
        f.getParentFile().mkdirs();
        if (f.exists()) {
            // The old file is removed first, so a failed write leaves no stale entry behind.
            f.delete();
        }
        return ImageFileUtil.writeStringToFile(json, f);
    }

    @Override
    public boolean delJsonCache(String key) {
        File f = getJsonFile(key);
        if (f.exists()) {
            // Returns false both when nothing was cached for the key and when the delete fails.
            return f.delete();
        }
        return false;
    }
}
