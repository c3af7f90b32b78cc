/*
 * Binds the day-based sync flow of DateSync to Bscan rows under the module name "bchao", with each
 * storage hook mapped to one call on the shared database helper. Before records are sent,
 * uploadImages marks them pending, uploads each local picture that has no remote URL yet and
 * stores the returned URL on the record. After the base sync returns, onSyncComplete calls
 * deleteMarkedBscans on the database.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.Bscan;
import com.evnotra.Pregnant1.db.DateSyncDataInterface;
import com.evnotra.Pregnant1.entity.BaseFiled;
import com.evnotra.Pregnant1.entity.ConfigEntry;
import com.evnotra.Pregnant1.entity.ImageUploadParams;
import com.evnotra.Pregnant1.entity.SyncDownloadData;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.utils.BitmapUtil;
import com.evnotra.Pregnant1.utils.ImageFileUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class BscanSync extends DateSync {
	/**
	 * Limits and quality handed to BitmapUtil.decodeSampledFileWithQuality for every picture
	 * before it is written to a temporary JPEG and uploaded.
	 */
	private static int compressQuality = 65;
	private static int maxWidth = 1200;
	private static int maxHeight = 1600;

	@Override
	protected void delete(DateSyncDataInterface record) {
		saveBscan((Bscan) record);
	}

	@Override
	protected DateSyncDataInterface findByDate(int date) {
		return findById(date);
	}

	@Override
	protected void update(DateSyncDataInterface record) {
		markUpdated((Bscan) record);
	}

	BscanSync(Context context) {
		super(context, "bchao");
	}

	@Override
	protected SyncResult uploadImages(List localRecords) {
		SyncResult result = new SyncResult();
		// A null or empty list returns a fresh SyncResult without touching the database.
		if (localRecords == null || localRecords.size() <= 0) {
			return result;
		}
		// Every record is marked pending (status 2) and saved before any upload starts, so that
		// status is stored even if an upload fails later.
		for (Bscan bscan : (List<Bscan>) localRecords) {
			bscan.setSync_status(2);
		}
		save(localRecords);

		ImageUploadParams uploadParams = getUploadParams();
		for (Bscan bscan : (List<Bscan>) localRecords) {
			// Only records with a local file path but no remote URL are uploaded. A record whose
			// file no longer exists gets its path cleared and saved, so later runs skip it.
			if (TextUtils.isEmpty(bscan.getPicurl()) && !TextUtils.isEmpty(bscan.getLocation())) {
				File f = new File(bscan.getLocation());
				if (!f.exists()) {
					bscan.setLocation("");
					markUpdated(bscan);
					continue;
				}
				String json = uploadImage(bscan.getLocation(), uploadParams, false);
				// Each upload overwrites the result, so it reflects the last upload tried; the
				// first failure stops the loop and leaves the remaining pictures for another sync.
				result.syncSuccess = (JsonHelper.getErrorCode(json) == 0);
				result.errMsg = JsonHelper.getErrorMessage(json);
				if (!result.syncSuccess) {
					break;
				}
				String picurl = JsonHelper.optStringOrDefault(JsonHelper.getDataObject(json), "url", "");
				// The URL is stored only while the record is still pending and not flagged deleted
				// (isdelete 1).
				if (2 == bscan.getSync_status() && 1 != bscan.getIsdelete()) {
					bscan.setPicurl(picurl);
					markUpdated(bscan);
				}
			}
		}
		return result;
	}

	/**
	 * Returns an empty string when there are no upload params, the picture cannot be decoded or
	 * the temporary file cannot be written; the update flag is passed straight to doPostImage.
	 */
	private String uploadImage(String path, ImageUploadParams params, boolean update) {
		if (params != null) {
			Bitmap b = BitmapUtil.decodeSampledFileWithQuality(path, maxWidth, maxHeight, compressQuality);
			if (b != null) {
				// The temporary file lives in the app cache dir with the current time in its name.
				// It is deleted after the post returns and also when writing it fails; the bitmap
				// is recycled as soon as the file is written.
				File f = new File(CrazyApplication.getInstance().getCacheDir(), "temp" + System.currentTimeMillis() + ".jpg");
				boolean success = ImageFileUtil.saveBitmap(b, f);
				b.recycle();
				if (success) {
					String json = HttpClientProvider.getClient(CrazyApplication.getInstance()).doPostImage(ApiUrls.uploadImage, f.getAbsolutePath(), params, update);
					f.delete();
					return json;
				}
				f.delete();
			}
		}
		return "";
	}

	private ImageUploadParams getUploadParams() {
		ConfigEntry configEntry = CrazyApplication.getInstance().getCrazyConfig();
		// Null when the app has no config, which makes uploadImage return an empty string for
		// every record.
		return configEntry != null ? configEntry.bchao : null;
	}

	protected Bscan findById(int id) {
		return database.getBscanOnDateFirst(id);
	}

	@Override
	protected void save(List list) {
		database.updateBscans(list);
	}

	protected void markUpdated(Bscan bscan) {
		database.updateBscan(bscan);
	}

	protected void saveBscan(Bscan b) {
		database.deleteBscan(b);
	}

	@Override
	protected List queryByDates(List dates) {
		return database.getBscansByDays(dates);
	}

	@Override
	protected List extractRecords(BaseFiled downloadResponse) {
		List<Bscan> remoteRecords = new ArrayList<Bscan>();
		// Any missing level of the response yields an empty list rather than null.
		if (downloadResponse != null && downloadResponse.data != null && ((SyncDownloadData) downloadResponse.data).bchao != null) {
			remoteRecords.addAll(((SyncDownloadData) downloadResponse.data).bchao);
		}
		return remoteRecords;
	}

	@Override
	protected List<Bscan> loadLocalRecords() {
		return database.getDeletedBscans();
	}

	@Override
	protected void onSyncComplete() {
		database.deleteMarkedBscans();
	}
}
