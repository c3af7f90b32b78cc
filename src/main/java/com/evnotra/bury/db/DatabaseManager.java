package com.evnotra.bury.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.evnotra.bury.core.DeviceInfo;
import com.evnotra.Pregnant1.utils.Logger2;

import java.io.File;

/**
 * Process-wide singleton around BzDBHelp. dbHelper is set only when external storage is mounted
 * and WRITE_EXTERNAL_STORAGE is granted; the query, insert and delete methods return their failure value while it is unset.
 */
public class DatabaseManager {
	private static DatabaseManager instance = null;
	private Context appContext = null;

	private BzDBHelp dbHelper = null;

	private DatabaseManager(Context context) {
		this.appContext = context.getApplicationContext();
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED) &&
				DeviceInfo.getInstance(appContext).hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
			try {
				// mkdir creates only the package-named folder, so BzDBHelp.DATABASE_DIR must
				// already exist.
				File dbDir = new File(BzDBHelp.DATABASE_DIR, context.getPackageName());
				File dbFile = new File(dbDir, "evnotra_statistics.db");
				if (!dbDir.exists()) {
					dbDir.mkdir();
				}
				if (!dbFile.exists()) {
					dbFile.createNewFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.dbHelper = new BzDBHelp(this.appContext);
		} else {
			// 没有SD卡的权限无法...
			Logger2.error("create db fail", "lost permission--->android.permission.WRITE_EXTERNAL_STORAGE");
		}
	}

	/**
	 * Only the first context that sets the database helper counts; until then later calls build a new instance.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if (null == instance || null == instance.dbHelper) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	/**
	 * 查询数据库
	 *
	 * @param columns
	 *            the columns
	 * @param selection
	 *            the selection
	 * @param selectionArgs
	 *            the selection args
	 * @param sort
	 *            the sort
	 * @return the cursor
	 */
	public Cursor queryTable(String tableName, String columns[], String selection, String[] selectionArgs,
			String sort) {
		if (dbHelper == null) {
			return null;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = null;
		Logger2.debug("Query table: " + tableName, "Query table");
		try {
			c = db.query(tableName, columns, selection, selectionArgs, null, null, sort);
		} catch (Exception e) {
			Logger2.error("when query database occur error table:" + tableName, e.getMessage());
		}
		// null when the query throws; callers must check for null and close the cursor.
		return c;
	}

	/**
	 * 插入东东到数据库
	 *
	 * @param contentValues
	 *            the content values
	 * @return the long
	 */
	public long insertRow(String tableName, ContentValues contentValues) {
		if (dbHelper == null) {
			return -1;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = -1;
		try {
			Logger2.error("insert database ", "insert");
			// replace inserts, or on a constraint conflict replaces the existing row; -1 means
			// failure.
			rowId = db.replace(tableName, null, contentValues);
		} catch (Exception e) {
			Logger2.error("when insert database occur error table:" + tableName, e.getMessage());
		}
		return rowId;
	}

	public int deleteRows(String tableName, String where, String[] whereArgs) {
		if (dbHelper == null) {
			return 0;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		try {
			count = db.delete(tableName, where, whereArgs);
			Logger2.debug("Deleted " + tableName + " rows from table: " + count, "delete");
		} catch (Exception e) {
			Logger2.error("when delete database occur error table:" + tableName, e.getMessage());
		}
		// 0 both on error and when no row matched.
		return count;
	}

}
