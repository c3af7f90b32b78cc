/*
 * Locates diet.db in the app's databases directory, copies it there from the bundled assets when
 * it is absent, and opens it for the read methods of the diet DAOs. copyDatabaseFromAssets must
 * have written the file before openDatabase can return anything but null.
 */
package com.evnotra.Pregnant1.diet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.Pregnant1.utils.ImageFileUtil;
import com.evnotra.Pregnant1.utils.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 打开应用数据库目录下的 diet.db，必要时从 assets 拷贝
 */
public class DietDatabaseHelper {

    /**
     * Created by the first getInstance call and kept afterwards, so every later caller shares the
     * context passed first.
     */
    private static DietDatabaseHelper instance;
    private Context context;

    //应用的数据库目录
    private String databaseDirPath;
    //数据库目录下的 diet.db 文件
    private String databasePath;


    public DietDatabaseHelper(Context context) {
        this.context = context;
        // The app's databases folder, <data dir>/databases/diet.db. DietDatabaseWrapper also
        // names its file diet.db.
        databaseDirPath = this.context.getDatabasePath("diet.db").getParent();
        databasePath = databaseDirPath + "/diet.db";
    }

    /**
     * 创建单例对象
     *
     * @param context 上下文
     * @return
     */
    public static DietDatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new DietDatabaseHelper(context);
        return instance;
    }


    /**
     * 打开数据库，文件不存在时返回 null
     *
     * @return
     */
    public SQLiteDatabase openDatabase() {
        File file = new File(databasePath);
        if (file.exists()) {
            // Each call opens a new connection that the caller must close; the diet loaders close
            // it after reading.
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            return null;
        }
    }

    /**
     * 将 Assets 目录下的数据库文件拷贝到数据库目录
     */
    public void copyDatabaseFromAssets() {
        File file = new File(databasePath);
        if (!file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                File databaseFile = new File(databaseDirPath);
                // mkdir also returns false when the directory already exists, so the failure
                // branch only logs and the copy goes ahead either way.
                if (databaseFile.mkdir()) {
                    Logger2.error("test","创建成功");
                } else {
                    Logger2.error("test","创建失败");
                }
                is = context.getAssets().open("diet.db");
                Logger2.error("diet", is + "");
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count = 0;
                // read returns -1 at end of stream, so the loop copies 1024-byte chunks until
                // then, writing only count bytes of the last, partial chunk.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                ImageFileUtil.closeQuietly(fos);
                // Deleting the partial file keeps openDatabase from opening a truncated copy and
                // lets the next call retry, since copying only starts when the file is missing.
                file.delete();
            } finally {
                ImageFileUtil.closeQuietly(fos);
                ImageFileUtil.closeQuietly(is);
            }
        }
    }
}
