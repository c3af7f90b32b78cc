/*
 * Resolves the app's storage folders: a named folder on mounted external storage, else the app's
 * internal files directory, plus an image subfolder beneath it that is created on demand.
 */
package com.evnotra.Pregnant1.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;

import java.io.File;

public class AppStorage {
    public static String appFolderName = "Crazy";

    public static File getAppFolder() {
        File folder = null;
        // With an empty folder name no lookup happens and null is returned.
        if (!TextUtils.isEmpty(appFolderName)) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                folder = new File(Environment.getExternalStorageDirectory(), appFolderName);
                folder.mkdirs();
            }
            // Reached when external storage is not mounted.
            if (folder == null) {
                folder = CrazyApplication.getInstance().getFilesDir();
            }
        }
        return folder;
    }

    public static File getImageFolder() {
        File folder = new File(getAppFolder(), "/image");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

}
