/*
 * Runs one module's sync with the server: a GET pull, a local merge of the pulled records, then an
 * upload of the records still unsynced locally. Subclasses supply the module-specific steps
 * through the abstract hooks. This class holds the shared preferences, the database handle and the
 * module name that tags both the pull request and each uploaded record. The first failing stage
 * ends the run, and its SyncResult is what the caller receives.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.RecordDbManager;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.BaseFiledList;
import com.evnotra.Pregnant1.entity.SyncDownloadData;
import com.evnotra.Pregnant1.entity.SyncRespData;
import com.evnotra.Pregnant1.entity.SyncUploadData;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.RequestParamBuilder;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据同步帮助类的基类。
 */
abstract class BaseSyncHelper<T> implements Syncable {
    protected Context context;
    protected SharedPreferencesUtil prefs;
    protected RecordDbManager database;

    /**
     * Module key sent in the pull parameters and set as module on each SyncUploadData; subclasses
     * pass it to the constructor.
     */
    String moduleName;
    int syncTime = 0;

    BaseSyncHelper(Context context, String moduleName) {
        this.context = context;
        prefs = new SharedPreferencesUtil(context);
        database = RecordDbManager.getInstance(context);
        this.moduleName = moduleName;
    }

    /**
     * A non-zero error_code fails with the server's error_message. On success the pulled records
     * are merged before the unsynced set is read, so loadLocalRecords runs only after
     * mergeLocalRecords has finished.
     */
    @Override
    public SyncResult sync(BaseFiled<SyncDownloadData> baseFiled) {
        SyncResult result = new SyncResult();
        // A null response fails with the default empty errMsg.
        if (baseFiled == null) {
            result.syncSuccess = false;
            return result;
        }
        result.syncSuccess = baseFiled.error_code == 0;
        result.errMsg = result.syncSuccess ? "" : baseFiled.error_message;
        if (result.syncSuccess) {
            // The pull time is stored as soon as the server reports success and before merging, so
            // it is kept even when the merge below fails.
            prefs.setPullTime(baseFiled.data.pulltime);
            List<T> serverRecords = extractRecords(baseFiled);
            result.syncSuccess = mergeLocalRecords(serverRecords);
            result.errMsg = result.syncSuccess ? ""
                    : "合并发生错误,数据同步失败!";
            if (result.syncSuccess) {
                List<T> saveData = loadLocalRecords();
                // With no unsynced local records, no upload request is made and the successful
                // merge result is returned.
                if (saveData.size() > 0) {
                    // The upload result replaces the merge result, so after a posted page its
                    // errMsg carries the server's error_message even on success.
                    result = uploadRecords(saveData);
                }
            }
        }

        return result;
    }

    @Override
    public SyncResult sync() {
        return sync(fetchPullData());
    }

    @Override
    public int getSyncTime() {
        return syncTime;
    }

    /**
     * 从服务器拉取本模块的数据。
     */
    protected BaseFiled<SyncDownloadData> fetchPullData() {
        // The TypeToken keeps the generic BaseFiled<SyncDownloadData> type for the JSON parse, and
        // sync(BaseFiled) treats a null result as a failed sync.
        String jsonData = HttpClientProvider.getClient(CrazyApplication.getInstance()).doGet(
                ApiUrls.SYNC, RequestParamBuilder.createModuleParams(moduleName));
        return JsonUtil.fromJsonWithType(jsonData, new TypeToken<BaseFiled<SyncDownloadData>>() {
        }.getType());
    }


    /**
     * Each stage's result replaces the previous one, so a failing checkRecords skips image upload
     * and posting. uploadImages gets the same list that is paged afterwards, so records it removes
     * from the list are not posted.
     */
    protected SyncResult uploadRecords(List<T> saveData) {
        SyncResult result = new SyncResult();
        result = checkRecords(saveData);
        if (result.syncSuccess) {
            result = uploadImages(saveData);
            if (result.syncSuccess) {
                List<SyncUploadData<T>> records;
                int pageSize = 20; // 每20个上传一次;
                // Page count is size / 20 + 1; for 45 records that gives 3 pages covering indexes
                // 0–20, 20–40 and 40–45, with end capped at the list size.
                int size = saveData.size() / pageSize + 1;
                for (int i = 0; i < size; i++) {
                    ArrayMap<String, String> postParams = new ArrayMap<>();
                    records = new ArrayList<>();
                    T data;
                    int begin = i * pageSize; // 开始index
                    int end = saveData.size() > ((i + 1) * pageSize) ? (i + 1) * pageSize : saveData.size();
                    List<T> splitList = saveData.subList(begin, end);

                    for (T dataItem : splitList) {
                        data = dataItem;
                        SyncUploadData<T> uploadData = new SyncUploadData<>();
                        uploadData.module = moduleName;
                        uploadData.record = data;
                        records.add(uploadData);
                    }
                    postParams.put("param", JsonUtil.toJson(records));

                    String jsonData = HttpClientProvider.getClient(CrazyApplication.getInstance()).doPost(
                            ApiUrls.SYNC, postParams);
                    BaseFiledList<SyncRespData> response = JsonUtil.fromJsonWithType(jsonData,
                            new TypeToken<BaseFiledList<SyncRespData>>() {
                            }.getType());
                    // An unparseable response fails the page but leaves errMsg as the previous
                    // stage set it.
                    if (response == null) {
                        result.syncSuccess = false;
                    } else {
                        result.syncSuccess = response.error_code == 0;
                        result.errMsg = response.error_message;
                    }
                    if (!result.syncSuccess) {
                        // Stops at the first failed page: earlier pages are already posted and
                        // handled, and later ones are not sent.
                        break;
                    }
                    // Only successful pages reach handleUploadResponse.
                    handleUploadResponse(response);
                }
            }
        }

        return result;
    }

    /**
     * During sync the hooks are called in this order: extractRecords, mergeLocalRecords,
     * loadLocalRecords, then checkRecords and uploadImages on the loaded list, and
     * handleUploadResponse once per posted page.
     */
    protected abstract List<T> extractRecords(BaseFiled<SyncDownloadData> baseFiled);

    protected abstract SyncResult uploadImages(List<T> saveData);

    protected abstract List<T> loadLocalRecords();

    protected abstract SyncResult checkRecords(List<T> saveData);

    protected abstract boolean mergeLocalRecords(List<T> serverRecords);

    protected abstract void handleUploadResponse(BaseFiledList<SyncRespData> response);
}
