/*
 * Syncs thyroid records under the module key thyroid, routing the lookup, update, delete, save and
 * id-binding hooks it overrides to RecordDbManager's thyroid methods; it adds no image upload of
 * its own.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;

import com.evnotra.Pregnant1.db.IDSyncDataInterface;
import com.evnotra.Pregnant1.db.Thyroid;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 甲状腺检测数据同步帮助类。
 */
public class ThyroidSyncHelper extends IdSync {

    /**
     * update writes through updateRecord to database.updateThyroid, and delete goes through
     * deleteRecord to database.deleteThyroid, which removes the row.
     */
    @Override
    protected void update(IDSyncDataInterface thyroid) {
        updateRecord((Thyroid) thyroid);
    }

    /**
     * The int key goes to getThyroidBySid, and the string key in findByRid goes to
     * getThyroidByUid.
     */
    @Override
    protected IDSyncDataInterface findByDate(int id) {
        return queryRecordById(id);
    }

    @Override
    protected IDSyncDataInterface findByRid(String uid) {
        return queryRecordByKey(uid);
    }

    @Override
    protected void delete(IDSyncDataInterface thyroid) {
        deleteRecord((Thyroid) thyroid);
    }

    public ThyroidSyncHelper(Context context) {
        // thyroid is the module key sent to the server and matches the thyroid list read in
        // extractRecords.
        super(context, "thyroid");
    }

    @Override
    protected void save(List mergeDatas) {
        // Merged records go to database.updateThyroids.
        database.updateThyroids(mergeDatas);
    }

    protected void updateRecord(Thyroid record) {
        database.updateThyroid(record);
    }

    protected Thyroid queryRecordById(int id) {
        return database.getThyroidBySid(id);
    }

    protected Thyroid queryRecordByKey(String uid) {
        return database.getThyroidByUid(uid);
    }

    /**
     * Exceptions from binding ids are printed and swallowed, so the sync result does not reflect
     * them.
     */
    @Override
    protected void bindIds(List thyroids, List bindIds) {
        try {
            database.updateThyroidSids(thyroids, bindIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The uid list goes to getThyroidsByUids.
     */
    @Override
    protected List queryByRids(List uids) {
        return database.getThyroidsByUids(uids);
    }

    protected void deleteRecord(Thyroid record) {
        database.deleteThyroid(record);
    }

    /**
     * Returns a new list, empty when the response, its data or its thyroid list is null.
     */
    @Override
    protected List extractRecords(BaseFiled baseFiled) {
        ArrayList<Thyroid> serverDatas = new ArrayList<>();
        if(baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).thyroid != null){
            serverDatas.addAll(((SyncDownloadData) baseFiled.data).thyroid);
        }
        return serverDatas;
    }

    /**
     * Unsynced thyroid records become the upload set.
     */
    @Override
    protected List<Thyroid> loadLocalRecords() {
        return database.getUnsyncedThyroids();
    }
}
