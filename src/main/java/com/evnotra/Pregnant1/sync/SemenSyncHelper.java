/*
 * Syncs semen records under the module key semen by routing the lookup, update, delete, save and
 * id-binding hooks it overrides to RecordDbManager's semen methods; it adds no image upload of its
 * own.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;

import com.evnotra.Pregnant1.db.IDSyncDataInterface;
import com.evnotra.Pregnant1.db.Semen;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 精子检测相关信息处理类。
 */
public class SemenSyncHelper extends IdSync {

    /**
     * update writes through updateRecord to database.updateSemen, and delete goes through
     * deleteRecord to database.deleteSemen, which removes the row.
     */
    @Override
    protected void update(IDSyncDataInterface semen) {
        updateRecord((Semen) semen);
    }

    /**
     * The int key goes to getSemenBySid, and the string key in findByRid goes to getSemenByUid.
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
    protected void delete(IDSyncDataInterface semen) {
        deleteRecord((Semen) semen);
    }

    public SemenSyncHelper(Context context) {
        // semen is the module key sent to the server and matches the semen list read in
        // extractRecords.
        super(context, "semen");
    }

    @Override
    protected void save(List mergeDatas) {
        // Merged records go to database.updateSemens.
        database.updateSemens(mergeDatas);
    }

    protected void updateRecord(Semen record) {
        database.updateSemen(record);
    }

    protected Semen queryRecordById(int id) {
        return database.getSemenBySid(id);
    }

    protected Semen queryRecordByKey(String uid) {
        return database.getSemenByUid(uid);
    }

    /**
     * Exceptions from binding ids are printed and swallowed, so the sync result does not reflect
     * them.
     */
    @Override
    protected void bindIds(List semens, List bindIds) {
        try {
            database.updateSemenSids(semens, bindIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List queryByRids(List uids) {
        return database.getSemensByUids(uids);
    }

    protected void deleteRecord(Semen record) {
        database.deleteSemen(record);
    }

    /**
     * Returns a new list, empty when the response, its data or its semen list is null.
     */
    @Override
    protected List extractRecords(BaseFiled baseFiled) {
        ArrayList<Semen> serverDatas = new ArrayList<>();
        if(baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).semen != null){
            serverDatas.addAll(((SyncDownloadData) baseFiled.data).semen);
        }
        return serverDatas;
    }

    /**
     * Unsynced semen records from the database become the upload set.
     */
    @Override
    protected List<Semen> loadLocalRecords() {
        return database.getUnsyncedSemens();
    }

}
