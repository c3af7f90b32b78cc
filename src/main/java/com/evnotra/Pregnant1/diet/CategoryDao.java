/*
 * Reads and writes rows of the Category table in diet.db, mapping them to and from CategoryItem.
 * The write methods open a fresh connection through DietDatabaseWrapper, which creates the tables
 * when the file is new. loadCategories reads through DietDatabaseHelper instead, so it finds data
 * only once diet.db exists on disk.
 */
package com.evnotra.Pregnant1.diet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.Pregnant1.entity.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类数据库操作
 */
public class CategoryDao {
    /**
     * 插入数据
     *
     * @param context
     * @param categoryItem
     */
    public static void insertCategory(Context context, CategoryItem categoryItem) {
        SQLiteDatabase db = new DietDatabaseWrapper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cid", categoryItem.cid);
        values.put("category_name", categoryItem.category_name);
        db.insert("Category", "null", values);
        db.close();
    }

    /**
     * 如果数据库中已经存在分类代码为目标分类代码的记录，则更新；否则插入记录
     *
     * @param context
     * @param categoryItem
     */
    public static void saveCategory(Context context, CategoryItem categoryItem) {
        SQLiteDatabase db = new DietDatabaseWrapper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cid", categoryItem.cid);
        values.put("category_name", categoryItem.category_name);
        // update returns how many rows had this cid. For an existing cid, every matching row is
        // rewritten and nothing is inserted. For an unseen cid it returns 0 and falls through to a
        // separate insert on its own connection.
        int count = db.update("Category", values, "cid = ?", new String[]{String.valueOf(categoryItem.cid)});
        if (count == 0) {
            insertCategory(context, categoryItem);
        }
        db.close();
    }

    /**
     * 加载分类
     *
     * @param context
     * @return
     */
    public static List<CategoryItem> loadCategories(Context context) {
        List<CategoryItem> list = new ArrayList<CategoryItem>();
        try {
            SQLiteDatabase db = DietDatabaseHelper.getInstance(context).openDatabase();
            // Column indices 1 and 2 assume the Category layout id, cid, category_name. If
            // openDatabase returned null or any read fails, the exception is swallowed and the
            // rows collected so far, possibly none, are returned.
            Cursor cursor = db.rawQuery("SELECT * FROM Category ORDER BY cid DESC", null);
            if (cursor.moveToFirst()) {
                do {
                    CategoryItem item = new CategoryItem();

                    item.cid = cursor.getString(1);
                    item.category_name = cursor.getString(2);

                    list.add(item);
                } while (cursor.moveToNext());

            }
            cursor.close();
            db.close();

        } catch (Exception e) {
        }

        return list;
    }

}
