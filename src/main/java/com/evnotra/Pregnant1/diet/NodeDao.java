/*
 * Stores nutrition nodes in the Node table, each tied to a food by its code, and assembles a
 * food's detail from a DietItem plus its nodes. Inserts go through a new DietDatabaseWrapper
 * connection. loadDietDetail reads through DietDatabaseHelper.
 */
package com.evnotra.Pregnant1.diet;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evnotra.Pregnant1.entity.DietDetailItem;
import com.evnotra.Pregnant1.entity.DietItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 营养节点数据库操作
 */
public class NodeDao {
    /**
     * 插入数据
     *
     * @param context
     * @param node
     */
    public static void insertNode(Context context, DietDetailItem.DietNode node, int code) {
        SQLiteDatabase db = new DietDatabaseWrapper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", node.title);
        values.put("sub_title", node.sub_title);
        values.put("content", node.content);
        // code is passed separately from the node and is the key that loadDietDetail later matches
        // on.
        values.put("code", code);
        db.insert("Node", "null", values);
        db.close();
    }

    /**
     * 加载指定食物的详细信息，item 为 null 时返回 null
     *
     * @param context
     * @param item
     * @return
     */
    public static DietDetailItem loadDietDetail(Context context, DietItem item) {
        DietDetailItem result = null;
        //详细数据
        DietDetailItem detailItem = new DietDetailItem();
        if (item != null) {
            detailItem.title = item.title;
            detailItem.sub_title = item.sub_title;
            detailItem.code = item.code;

            //节点数据
            List<DietDetailItem.DietNode> nodeList = new ArrayList<DietDetailItem.DietNode>();
            try {
                SQLiteDatabase db = DietDatabaseHelper.getInstance(context).openDatabase();
                // The code is written into the SQL text rather than bound as an argument. Indices
                // 1, 2 and 4 pick title, sub_title and content, skipping code at index 3.
                Cursor cursor = db.rawQuery("SELECT * FROM Node WHERE code = \"" + item.code + "\"", null);
                if (cursor.moveToFirst()) {
                    do {
                        DietDetailItem.DietNode node = new DietDetailItem.DietNode();
                        node.title = cursor.getString(1);
                        node.sub_title = cursor.getString(2);
                        node.content = cursor.getString(4);
                        nodeList.add(node);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();

            } catch (Exception e) {
            }
            // Any failure above is swallowed, so a non-null item always yields a detail whose
            // node_list holds the nodes read before the failure, possibly none.
            detailItem.node_list = nodeList;
            result = detailItem;
        }
        return result;
    }
}
