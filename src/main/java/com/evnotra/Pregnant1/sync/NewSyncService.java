package com.evnotra.Pregnant1.sync;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.SyncDownloadData;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.RequestParamBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据同步服务。
 * <p>
 * Started by the home tab and every time the sync alarm (12020) fires; CrazyApplication.stopSync
 * cancels the alarm and stops it. Each start pulls the eight modules in one request, because the
 * pull time is kept per user and not per module, then lets each helper merge that data and push
 * its local records (new ids, image upload, push). A failed module does not stop the others.
 */
public class NewSyncService extends IntentService {

    public NewSyncService() {
        super("NewSyncService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<BaseSyncHelper<?>> helpers = createHelpers();
        List<String> modules = new ArrayList<>();
        for (BaseSyncHelper<?> helper : helpers) {
            modules.add(helper.moduleName);
        }
        String json = HttpClientProvider.getClient(this).doGet(ApiUrls.SYNC,
                RequestParamBuilder.createModuleParams(TextUtils.join(",", modules)));
        BaseFiled<SyncDownloadData> pulled = JsonUtil.fromJsonWithType(json,
                new TypeToken<BaseFiled<SyncDownloadData>>() {
                }.getType());

        for (BaseSyncHelper<?> helper : helpers) {
            SyncResult result = helper.sync(pulled);
            if (helper instanceof DateSync && result.syncSuccess) {
                ((DateSync<?>) helper).onSyncComplete();
            }
            Logger2.debug("sync", helper.moduleName + " success:" + result.syncSuccess + " " + result.errMsg
                    + " syncTime:" + helper.getSyncTime());
        }
    }

    private List<BaseSyncHelper<?>> createHelpers() {
        List<BaseSyncHelper<?>> helpers = new ArrayList<>();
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
