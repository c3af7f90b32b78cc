/*
 * Base class for sync modules whose records are matched by a server id (rid), with a numeric sid
 * as fallback. mergeLocalRecords folds an incoming list into stored records by rid. checkRecords
 * marks records pending and fetches new server ids for records that have neither id.
 * handleUploadResponse marks the records named by the server as synced and stores their rid;
 * subclasses supply the lookups, saves and id binding declared at the end.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;
import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;
import com.evnotra.Pregnant1.db.IDSyncDataInterface;
import com.evnotra.Pregnant1.entity.BaseFiledList;
import com.evnotra.Pregnant1.entity.SyncRespData;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.RequestParamBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class IdSync<T extends IDSyncDataInterface> extends BaseSyncHelper<T> {

	public IdSync(Context context, String moduleName) {
		super(context, moduleName);
	}

	@Override
	protected SyncResult uploadImages(List<T> localRecords) {
		return new SyncResult();
	}

	@Override
	protected boolean mergeLocalRecords(List<T> localRecords) {
		boolean isOk = true;
		List<Integer> syncTimeList = new ArrayList<Integer>();
		try {
			List<String> ridList = new ArrayList<String>();
			// Null or empty input returns true and leaves syncTime unchanged; otherwise syncTime
			// becomes the largest sync_time in the list.
			if (localRecords == null || localRecords.size() <= 0) {
				return isOk;
			}
			for (T t : localRecords) {
				ridList.add(t.getRid());
				syncTimeList.add(t.getSync_time());
			}
			if (syncTimeList.size() > 0) {
				this.syncTime = Collections.max(syncTimeList);
			}
			List<T> localExistRemoteRecords = queryByRids(ridList);
			List<T> localNotExistRemoteRecords = new ArrayList<T>();
			if (localExistRemoteRecords != null && localExistRemoteRecords.size() > 0) {
				for (T t : localExistRemoteRecords) {
					inner: {
						for (T t2 : localRecords) {
							// The rid is compared with equals on the incoming record, so a null
							// rid there throws, and the whole merge ends in the catch with false.
							if (t2.getRid().equals(t.getRid())) {
								localNotExistRemoteRecords.add(t2);
								// As in the day-based merge, only a stored record already synced
								// (status 1) is deleted or replaced, with the incoming record
								// taking over its id; matches with another status are just
								// dropped.
								if (1 == t.getSync_status()) {
									if (1 == t2.getIsdelete()) {
										delete(t);
									} else {
										t2.setSync_status(1);
										t2.setId(t.getId());
										update(t2);
									}
								}
								break inner;
							}
						}
					}
				}
			}
			localRecords.removeAll(localNotExistRemoteRecords);
			// Returns early once every incoming record has been matched.
			if (localRecords == null || localRecords.size() <= 0) {
				return isOk;
			}
			localNotExistRemoteRecords.clear();
			for (T t : localRecords) {
				// Unmatched records flagged deleted are discarded; the rest are saved as synced.
				if (1 == t.getIsdelete()) {
					localNotExistRemoteRecords.add(t);
				} else {
					t.setSync_status(1);
				}
			}
			localRecords.removeAll(localNotExistRemoteRecords);
			if (localRecords != null && localRecords.size() > 0) {
				save(localRecords);
			}
		} catch (Exception e) {
			Logger2.error("megerSex is error ==>" + e.toString());
			isOk = false;
		}
		return isOk;
	}

	@Override
	protected SyncResult checkRecords(List<T> localRecords) {
		SyncResult syncResult = new SyncResult();
		List<T> needNewIdList = new ArrayList<T>();
		if (localRecords != null && localRecords.size() > 0) {
			for (T t : localRecords) {
				// A record needs a new id only when it has neither a sid (0) nor a rid. For
				// example, three records of which one has sid 0 and an empty rid lead to a request
				// for one id.
				if (t.getSid() == 0 && TextUtils.isEmpty(t.getRid())) {
					needNewIdList.add(t);
				}
				t.setSync_status(2);
			}
			// All records are saved as pending before the id request, so they stay pending even if
			// the request fails.
			save(localRecords);
		}
		int needNewIdSize = needNewIdList.size();
		// When no record needs an id, the request is skipped and the default SyncResult is
		// returned.
		if (needNewIdSize != 0) {
			String newIdsJson = HttpClientProvider.getClient(CrazyApplication.getInstance()).doGet(ApiUrls.newIds, RequestParamBuilder.createLimitParams(needNewIdSize));
			syncResult.syncSuccess = (JsonHelper.getErrorCode(newIdsJson) == 0);
			syncResult.errMsg = JsonHelper.getErrorMessage(newIdsJson);
			if (syncResult.syncSuccess) {
				JSONArray newIdsArray = JsonHelper.getDataArray(newIdsJson);
				List<Integer> newIdList = new ArrayList<Integer>();
				int len = newIdsArray.length();
				// Entries that are not integers are skipped, so newIdList can be shorter than
				// needNewIdList when bindIds pairs them.
				for (int i = 0; i < len; i++) {
					try {
						newIdList.add(newIdsArray.getInt(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				bindIds(needNewIdList, newIdList);
			}
		}
		return syncResult;
	}

	@Override
	protected void handleUploadResponse(BaseFiledList<SyncRespData> uploadResponse) {
		for (SyncRespData respData : uploadResponse.data) {
			if (moduleName.equals(respData.module)) {
				// Looks up by the returned rid first and falls back to findByDate with the sid, so
				// a record that had only a sid is found and then gets its rid stored here.
				T t = findByRid(respData.record.rid);
				if (t == null) {
					t = findByDate(respData.record.sid);
				}
				if (t != null && 2 == t.getSync_status()) {
					t.setSync_status(1);
					t.setSync_time(respData.record.synctime);
					t.setRid(respData.record.rid);
					update(t);
				}
			}
		}
	}

	protected abstract void bindIds(List<T> needNewIdList, List<Integer> newIdList);

	protected abstract void delete(T record);

	protected abstract T findByDate(int sid);

	protected abstract T findByRid(String rid);

	protected abstract void update(T record);

	protected abstract List<T> queryByRids(List<String> ridList);

	protected abstract void save(List<T> localRecords);
}
