/*
 * Syncs test kit records under the module key testkit, routing the lookup, update, delete, save
 * and id-binding hooks it overrides to RecordDbManager's test kit methods. Before records are
 * posted, uploadImages sends the local file of each kit that has no image URL yet and stores the
 * returned URL on the database row. Kits whose local file is gone are dropped from both the upload
 * list and the database.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.IDSyncDataInterface;
import com.evnotra.Pregnant1.db.TestKit;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.ConfigEntry;
import com.evnotra.Pregnant1.entity.ImageUploadParams;
import com.evnotra.Pregnant1.entity.SyncDownloadData;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.utils.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步数据操作类。
 */
public class TestKitSyncHelper extends IdSync {

    /**
     * update writes through updateRecord to updateTestKitForSync, while delete goes through
     * deleteRecord to database.deleteTestKit.
     */
    @Override
    protected void update(IDSyncDataInterface testKit) {
        updateRecord((TestKit) testKit);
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
    protected void delete(IDSyncDataInterface testKit) {
        deleteRecord((TestKit) testKit);
    }

    public TestKitSyncHelper(Context context) {
        super(context, "testkit");
    }


    /**
     * Kits with a non-empty image are skipped as already uploaded, and so are kits with no
     * location. For kits A (image set), B (location file missing) and C (file present), only C is
     * posted, and B is removed.
     */
    @Override
    protected SyncResult uploadImages(List saveData) {
        SyncResult result = new SyncResult();

        if (saveData == null || saveData.size() <= 0) {
            return result;
        }

        // Taken from the config's zzy entry; when it is null, postImage sends nothing and returns
        // an empty string.
        final ImageUploadParams imageParams = getImageUploadParams();
        String url;
        TestKit testKit;
        List<TestKit> needRemove = new ArrayList<>();

        for (int j = 0; j < saveData.size(); j++) {
            testKit = (TestKit) saveData.get(j);
            url = testKit.getImage();
            if (!TextUtils.isEmpty(url)) {
                continue;
            }

            url = testKit.getLocation();
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            // Missing-file kits are only collected here and removed after the loop, so the
            // index-based walk over saveData is not disturbed.
            if (!new File(url).exists()) {
                needRemove.add(testKit);
                continue;
            }

            // Uploads with isThumb set to false, unlike the rest report upload.
            String jsonString = postImage(url, imageParams, false);

            // 记录上传结果，失败时停止上传。
            result.syncSuccess = JsonHelper.getErrorCode(jsonString) == 0;
            result.errMsg = JsonHelper.getErrorMessage(jsonString);
            if (!result.syncSuccess) {
                // Breaking out still runs the removal below, so kits with missing files are
                // dropped even when an upload fails.
                break;
            }
            // 解析数据。
            String imgUrl = JsonHelper.optStringOrDefault(JsonHelper.getDataObject(jsonString), "url", "");

            // The row is reloaded by local id, and only that row gets imgUrl, and only when its
            // sync_status equals 2; the kit object in saveData keeps its old image value.
            TestKit dbTestkit = database.getTestKitById(testKit.getId());
            if (dbTestkit != null) {
                if (2 == dbTestkit.getSync_status()) {
                    dbTestkit.setImage(imgUrl);
                    database.updateTestKitForSync(dbTestkit);
                }
            }
        }
        // 移除本地图片文件已不存在的记录。
        saveData.removeAll(needRemove);
        database.deleteTestKits(needRemove);

        return result;
    }

    /**
     * <p>Description:上传图片。</p>
     */
    private String postImage(String fileName, ImageUploadParams imageParams, boolean isThumb) {
        String jsonString = "";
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
        return configEntry != null ? configEntry.zzy : null;
    }

    @Override
    protected List extractRecords(BaseFiled baseFiled) {
        ArrayList<TestKit> serverDatas = new ArrayList<>();
        if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).testkit != null) {
            serverDatas.addAll(((SyncDownloadData) baseFiled.data).testkit);
        }
        return serverDatas;
    }

    /**
     * The merged list is written through updateTestKitsForSync.
     */
    @Override
    protected void save(List mergeDatas) {
        database.updateTestKitsForSync(mergeDatas);
    }

    @Override
    protected List<TestKit> loadLocalRecords() {
        return database.getUnsyncedTestKits();
    }

    protected TestKit queryRecordById(int id) {
        return database.getTestKitBySid(id);
    }

    protected TestKit queryRecordByKey(String uid) {
        return database.getTestKitByUid(uid);
    }

    /**
     * Exceptions from updateTestKitSids are printed and swallowed, so the sync result does not
     * show them.
     */
    @Override
    protected void bindIds(List testKitList, List bindIds) {
        try {
            database.updateTestKitSids(testKitList, bindIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List queryByRids(List uids) {
        return database.getTestKitsByUids(uids);
    }

    protected void deleteRecord(TestKit record) {
        database.deleteTestKit(record);
    }

    protected void updateRecord(TestKit record) {
        database.updateTestKitForSync(record);
    }
}
