/*
 * Syncs temperature records under the module key temperature through DateSync, where records are
 * matched by an int date rather than by uid. Lookups go to getTemperatureOrDefault and
 * getTemperaturesBySids, and once a sync completes, markTemperaturesDeleted is called on the
 * database.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;

import com.evnotra.Pregnant1.db.DateSyncDataInterface;
import com.evnotra.Pregnant1.db.Temperature;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础体温数据同步处理类。
 */
public class TemperatureSyncHelper extends DateSync {
    /**
     * Records here are keyed by date. delete goes through deleteRecord to deleteTemperature,
     * which removes the row, and update writes through updateRecord to updateTemperature.
     */
    @Override
    protected void delete(DateSyncDataInterface record) {
        deleteRecord((Temperature) record);
    }

    /**
     * The date is passed as the int key of getTemperatureOrDefault.
     */
    @Override
    protected DateSyncDataInterface findByDate(int date) {
        return queryRecordById(date);
    }

    @Override
    protected void update(DateSyncDataInterface record) {
        updateRecord((Temperature) record);
    }

    public TemperatureSyncHelper(Context context) {
        super(context, "temperature");
    }

    protected Temperature queryRecordById(int id) {
        return database.getTemperatureOrDefault(id);
    }

    /**
     * The merged list is written through updateTemperatures.
     */
    @Override
    protected void save(List mergeDatas) {
        database.updateTemperatures(mergeDatas);
    }

    protected void updateRecord(Temperature record) {
        database.updateTemperature(record);
    }

    protected void deleteRecord(Temperature record) {
        database.deleteTemperature(record);
    }

    /**
     * The list of dates is passed to getTemperaturesBySids.
     */
    @Override
    protected List queryByDates(List dates) {
        return database.getTemperaturesBySids(dates);
    }


    /**
     * Returns a new list, empty when the response, its data or its temperature list is null.
     */
    @Override
    protected List extractRecords(BaseFiled baseFiled) {
        ArrayList<Temperature> serverDatas = new ArrayList<>();
        if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).temperature != null) {
            serverDatas.addAll(((SyncDownloadData) baseFiled.data).temperature);
        }
        return serverDatas;
    }

    /**
     * getUnsyncedTemperatures supplies the upload set.
     */
    @Override
    protected List<Temperature> loadLocalRecords() {
        return database.getUnsyncedTemperatures();
    }

    /**
     * DateSync's completion hook; for this module it calls markTemperaturesDeleted.
     */
    @Override
    protected void onSyncComplete() {
        database.markTemperaturesDeleted();
    }
}
