/*
 * Defines the schema of diet.db and hands out the connections the diet DAOs use for their write
 * methods.
 */
package com.evnotra.Pregnant1.diet;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 饮食数据库
 */
public class DietDatabaseWrapper extends SQLiteOpenHelper {
    private static final String TAG = DietDatabaseWrapper.class.getSimpleName();
    private static final String DB_NAME = "diet.db";
    private static final int DB_VERSION = 1;

    public DietDatabaseWrapper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the helper creates the database. Column order matters because the DAOs
        // read cursor columns by index, for example Diet's node_status1 at index 7.
        db.execSQL("CREATE TABLE Category (id INTEGER PRIMARY KEY,cid TEXT,category_name TEXT)");
        db.execSQL("CREATE TABLE Diet (id INTEGER PRIMARY KEY,code INTEGER,title TEXT,sub_title TEXT,thumb TEXT,zid TEXT,cid TEXT,node_status1 INTEGER,node_status2 INTEGER,node_status3 INTEGER)");
        db.execSQL("CREATE TABLE Node (id INTEGER PRIMARY KEY,title TEXT,sub_title TEXT,code INTEGER,content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DB_VERSION exceeds the stored version; every table is dropped and
        // rebuilt, so all stored categories, foods and nodes are lost.
        db.execSQL("DROP TABLE IF EXISTS Category");
        db.execSQL("DROP TABLE IF EXISTS Diet");
        db.execSQL("DROP TABLE IF EXISTS Node");
        onCreate(db);
    }
}
