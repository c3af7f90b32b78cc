package com.evnotra.bury.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

/**
 * The statistics database, kept on external storage at DATABASE_DIR/&lt;package&gt;/evnotra_statistics.db
 * (DatabaseManager makes the package folder). One table, statistics_event, read and written by
 * EventDao.
 */
public class BzDBHelp extends SQLiteOpenHelper {
	public static final String DATABASE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static final String DATABASE_NAME = "evnotra_statistics.db";
	private static final int DATABASE_VERSION = 1;

	public BzDBHelp(Context context) {
		super(context, new File(new File(DATABASE_DIR, context.getPackageName()), DATABASE_NAME).getAbsolutePath(),
				null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS statistics_event (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_type TEXT, event_data TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
