/*
 * Syncs Sex records under the module key aa, routing the lookup, update, delete, save and
 * id-binding hooks it overrides to RecordDbManager's Sex methods. Single updates use
 * updateSexForSync, and merged lists go through updateSexList.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;

import com.evnotra.Pregnant1.db.IDSyncDataInterface;
import com.evnotra.Pregnant1.db.Sex;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 同房记录数据同步处理类。</p>
 */
public class SexSyncHelper extends IdSync {
    /**
     * 同房数据同步服务。
     *
     * @param context 使用本对象的上下文。
     */
    public SexSyncHelper(Context context) {
        // The module key aa is also the name of the list that extractRecords reads from the
        // download data.
        super(context, "aa");
    }

    /**
     * update writes through updateRecord to updateSexForSync, while delete goes through
     * deleteRecord to database.deleteSex.
     */
    @Override
    protected void update(IDSyncDataInterface sex) {
        updateRecord((Sex) sex);
    }

    /**
     * The int key is looked up through getSexBySid.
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
    protected void delete(IDSyncDataInterface sex) {
        deleteRecord((Sex) sex);
    }

    protected Sex queryRecordById(int id) {
        return database.getSexBySid(id);
    }

    protected Sex queryRecordByKey(String uid) {
        return database.getSexByUid(uid);
    }

    /**
     * Exceptions from updateSexSids are printed and swallowed, so the sync result does not show
     * them.
     */
    @Override
    protected void bindIds(List sexList, List bindIds) {
        try {
            database.updateSexSids(sexList, bindIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The uid list is passed to getSexBySids.
     */
    @Override
    protected List queryByRids(List uids) {
        return database.getSexBySids(uids);
    }

    protected void deleteRecord(Sex record) {
        database.deleteSex(record);
    }

    protected void updateRecord(Sex record) {
        database.updateSexForSync(record);
    }

    @Override
    protected void save(List mergeDatas) {
        database.updateSexList(mergeDatas);
    }

    /**
     * Returns a new list, empty when the response, its data or its aa list is null.
     */
    @Override
    protected List extractRecords(BaseFiled baseFiled) {
        ArrayList<Sex> serverDatas = new ArrayList<>();
        if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).aa != null) {
            serverDatas.addAll(((SyncDownloadData) baseFiled.data).aa);
        }
        return serverDatas;
    }

    /**
     * getSexUnsynced supplies the records to upload.
     */
    @Override
    protected List<Sex> loadLocalRecords() {
        return database.getSexUnsynced();
    }
}
