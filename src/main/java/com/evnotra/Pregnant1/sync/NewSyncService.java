package com.evnotra.Pregnant1.sync;

import android.app.IntentService;
import android.content.Intent;

import com.evnotra.Pregnant1.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据同步服务。
 * <p>
 * Started by the home tab and every time the sync alarm (12020) fires; CrazyApplication.stopSync
 * cancels the alarm and stops it. Each start syncs the eight modules in turn on the worker thread
 * (pull, merge, new ids, image upload, push). A failed module does not stop the others.
 */
public class NewSyncService extends IntentService {

    public NewSyncService() {
        super("NewSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        for (Syncable helper : createHelpers()) {
            SyncResult result = helper.sync();
            Logger2.debug("sync", helper.getClass().getSimpleName() + " success:" + result.syncSuccess
                    + " " + result.errMsg + " syncTime:" + helper.getSyncTime());
        }
    }

    private List<Syncable> createHelpers() {
        List<Syncable> helpers = new ArrayList<>();
        helpers.add(new TemperatureSyncHelper(this));
        helpers.add(new BscanSync(this));
        helpers.add(new SexSyncHelper(this));
        helpers.add(new TodoSyncHelper(this));
        helpers.add(new TestKitSyncHelper(this));
        helpers.add(new SemenSyncHelper(this));
        helpers.add(new ThyroidSyncHelper(this));
        helpers.add(new RestReportSyncHelper(this));
        return helpers;
    }
}
