/*
 * Syncs rest report records under the module key restreport, routing the lookup, update, delete,
 * save and id-binding hooks it overrides to RecordDbManager's rest report methods, by sid or by
 * uid. Before records are posted, uploadImages sends each local image listed in a record's
 * report_image JSON and swaps the local path for the server URL returned.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.IDSyncDataInterface;
import com.evnotra.Pregnant1.db.RestReport;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.ConfigEntry;
import com.evnotra.Pregnant1.entity.ImageUploadParams;
import com.evnotra.Pregnant1.entity.RemarkImg;
import com.evnotra.Pregnant1.entity.SyncDownloadData;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.Logger2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * RestReport 数据同步处理类。
 */
public class RestReportSyncHelper extends IdSync {

    /**
     * update writes through updateRecord to database.updateRestReport, and delete goes through
     * deleteRecord to database.deleteRestReport, which removes the row.
     */
    @Override
    protected void update(IDSyncDataInterface restReport) {
        updateRecord((RestReport) restReport);
    }

    @Override
    protected IDSyncDataInterface findByDate(int id) {
        return queryRecordById(id);
    }

    @Override
    protected IDSyncDataInterface findByRid(String uid) {
        return queryRecordByKey(uid);
    }

    @Override
    protected void delete(IDSyncDataInterface restReport) {
        deleteRecord((RestReport) restReport);
    }

    public RestReportSyncHelper(Context context) {
        super(context, "restreport");
    }


    /**
     * <p>Description: 图片上传同步。</p>
     */
    @Override
    protected SyncResult uploadImages(List datas) {
        // A null or empty list returns a default successful result. Each report_image is parsed as
        // a JSON list of RemarkImg; for a list holding a local path and an entry containing http,
        // only the local path is posted, and its url becomes the data.url of the reply.
        SyncResult result = new SyncResult();

        if (datas == null || datas.size() <= 0) {
            return result;
        }

        final Gson gson = new Gson();
        String url;
        List<RemarkImg> images;
        RestReport restReport;
        // Read once for the whole batch; when the config or its report entry is null, postImage
        // sends nothing and returns an empty string.
        final ImageUploadParams imageParams = getImageUploadParams();

        for (int j = 0; j < datas.size(); j++) {
            restReport = (RestReport) datas.get(j);
            if (TextUtils.isEmpty(restReport.getReport_image())) {
                continue;
            }

            Logger2.error("sync", "restReport.getRemarks() : " + restReport.getReport_image());

            images = gson.fromJson(restReport.getReport_image(),
                    new TypeToken<List<RemarkImg>>() {
                    }.getType());
            if (images == null || images.size() == 0)
                continue;
            for (int i = 0; i < images.size(); i++) {
                url = images.get(i).getUrl();
                // Entries with an empty url, or one containing http, count as already uploaded and
                // are skipped.
                if (TextUtils.isEmpty(url) || url.contains("http"))
                    continue;
                // A local file that no longer exists gets its url blanked instead of being posted.
                if (!new File(url).exists()) {
                    images.get(i).setUrl("");
                    continue;
                }
                // Uploads with isThumb set to true.
                String jsonString = postImage(url, imageParams, true);
                // 记录上传结果，失败时停止上传。
                result.syncSuccess = JsonHelper.getErrorCode(jsonString) == 0;
                result.errMsg = JsonHelper.getErrorMessage(jsonString);
                if (!result.syncSuccess) {
                    break;
                }
                // 解析数据。
                String imgUrl = JsonHelper.optStringOrDefault(JsonHelper.getDataObject(jsonString), "url", "");
                images.get(i).setUrl(imgUrl);
            }
            // The inner break only leaves the image loop; this return also stops the remaining
            // records.
            if (!result.syncSuccess) {
                return result;
            }

            // Only records whose sync_status equals 2 have the rewritten list, with server URLs
            // and blanked missing files, stored back into report_image and the database; for any
            // other record the parsed list is dropped.
            if (restReport != null && 2 == restReport.getSync_status()) {
                if (images != null) {
                    restReport.setReport_image(gson.toJson(images));
                    Logger2.debug("sync", "图片json………" + gson.toJson(images));
                    updateRecord(restReport);
                }
            }
        }

        return result;
    }

    /**
     * <p>Description:上传图片。</p>
     */
    private String postImage(String fileName, ImageUploadParams imageParams, boolean isThumb) {
        String jsonString = "";
        // With no upload parameters no request is made and an empty string is returned.
        if (imageParams != null) {
            jsonString = HttpClientProvider.getClient(CrazyApplication.getInstance()).
                    doPostImage(ApiUrls.UPLOAD_IMAGE, fileName, imageParams, isThumb);

        }
        return jsonString;
    }

    /**
     * <p>Description: 提取图片上传参数。</p>
     */
    private ImageUploadParams getImageUploadParams() {
        ConfigEntry configEntry = CrazyApplication.getInstance().getCrazyConfig();
        return configEntry != null ? configEntry.report : null;
    }


    /**
     * Writes the merged list through updateRestReports.
     */
    @Override
    protected void save(List mergeDatas) {
        database.updateRestReports(mergeDatas);
    }

    protected void updateRecord(RestReport record) {
        database.updateRestReport(record);
    }

    protected RestReport queryRecordById(int id) {
        return database.getRestReportBySid(id);
    }

    protected RestReport queryRecordByKey(String uid) {
        return database.getRestReportByUid(uid);
    }

    /**
     * A failure here is printed and swallowed, so it does not show in the SyncResult.
     */
    @Override
    protected void bindIds(List restReports, List bindIds) {
        try {
            database.updateRestReportSids(restReports, bindIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List queryByRids(List uids) {
        return database.getRestReportsByUids(uids);
    }

    protected void deleteRecord(RestReport record) {
        database.deleteRestReport(record);
    }

    /**
     * Returns a new list, empty when the response, its data or its restreport list is null, so
     * callers get no null.
     */
    @Override
    protected List extractRecords(BaseFiled baseFiled) {
        ArrayList<RestReport> serverDatas = new ArrayList<>();
        if(baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).restreport != null){
            serverDatas.addAll(((SyncDownloadData) baseFiled.data).restreport);
        }
        return serverDatas;
    }

    /**
     * These unsynced records form the list that uploadRecords checks, sends images for and posts.
     */
    @Override
    protected List<RestReport> loadLocalRecords() {
        return database.getUnsyncedRestReports();
    }
}
