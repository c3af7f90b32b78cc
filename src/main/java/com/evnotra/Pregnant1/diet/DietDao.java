/*
 * Stores and pages through rows of the Diet table in diet.db. insertDiet writes through a new
 * DietDatabaseWrapper connection and takes the category code from the item's nested category_info.
 * loadDiets reads the on-disk file through DietDatabaseHelper and returns DietItem objects for one
 * category.
 */
package com.evnotra.Pregnant1.diet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.Pregnant1.entity.CategoryItem;
import com.evnotra.Pregnant1.entity.DietDetailItem;
import com.evnotra.Pregnant1.entity.DietItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 食物数据库操作
 */
public class DietDao {
    /**
     * 插入数据
     *
     * @param context
     * @param item
     */
    public static void insertDiet(Context context, DietDetailItem item) {
        SQLiteDatabase db = new DietDatabaseWrapper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("code", item.code);
        values.put("title", item.title);
        values.put("sub_title", item.sub_title);
        values.put("cid", item.category_info.cid);
        values.put("node_status1", item.node_status1);
        values.put("node_status2", item.node_status2);
        values.put("node_status3", item.node_status3);

        db.insert("Diet", "null", values);
        db.close();
    }

    /**
     * 分页加载指定分类下的食物
     *
     * @param context
     * @return
     */
    public static List<DietItem> loadDiets(Context context, CategoryItem categoryItem, int page, int page_size) {
        List<DietItem> list = new ArrayList<DietItem>();
        try {
            SQLiteDatabase db = DietDatabaseHelper.getInstance(context).openDatabase();
            // page is counted from 1. For example, page 3 with page_size 20 gives limit 20 offset
            // 40, which selects rows 41 to 60 of that category.
            Cursor cursor = db.rawQuery("SELECT * FROM Diet WHERE cid = ? limit " + page_size + " offset " + (page - 1) * page_size, new String[]{categoryItem.cid});
            if (cursor.moveToFirst()) {
                do {
                    DietItem item = new DietItem();

                    // Indices follow the Diet layout id, code, title, sub_title, thumb, zid, cid,
                    // node_status1 to node_status3, skipping thumb, zid and cid. A NULL number
                    // column makes parseInt throw, which ends the loop and returns the rows read
                    // so far.
                    item.code = Integer.parseInt(cursor.getString(1));
                    item.title = cursor.getString(2);
                    item.sub_title = cursor.getString(3);
                    item.node_status1 = Integer.parseInt(cursor.getString(7));
                    item.node_status2 = Integer.parseInt(cursor.getString(8));
                    item.node_status3 = Integer.parseInt(cursor.getString(9));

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
