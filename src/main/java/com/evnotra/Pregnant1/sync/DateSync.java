/*
 * Base class for sync modules whose records are keyed by day. It merges an incoming list into
 * stored records by matching days, marks records pending before upload and clears the pending
 * state when the server answers. Subclasses supply the storage hooks declared at the end, and sync
 * runs onSyncComplete once the base sync has returned.
 */
package com.evnotra.Pregnant1.sync;

import android.content.Context;

import com.evnotra.Pregnant1.db.DateSyncDataInterface;
import com.evnotra.Pregnant1.entity.BaseFiledList;
import com.evnotra.Pregnant1.entity.SyncRespData;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DateSync<T extends DateSyncDataInterface> extends BaseSyncHelper<T> {

	@Override
	public SyncResult sync() {
		// onSyncComplete runs after the base sync returns, whatever its result.
		SyncResult syncResult = super.sync();
		onSyncComplete();
		return syncResult;
	}

	protected abstract void onSyncComplete();

	public DateSync(Context context, String moduleName) {
		super(context, moduleName);
	}

	@Override
	protected boolean mergeLocalRecords(List<T> localRecords) {
		boolean isOk = true;
		List<Integer> syncTimeList = new ArrayList<Integer>();
		try {
			List<Integer> dateList = new ArrayList<Integer>();
			// A null or empty list returns true and leaves syncTime unchanged.
			if (localRecords == null || localRecords.size() <= 0) {
				return true;
			}
			for (T t : localRecords) {
				dateList.add(t.getDate());
				syncTimeList.add(t.getSync_time());
			}
			if (syncTimeList.size() > 0) {
                // syncTime becomes the largest sync_time in the list; for example, 100, 250 and
                // 180 give 250.
                this.syncTime = Collections.max(syncTimeList);
            }
			List<T> localExistRemoteRecords = queryByDates(dateList);
			List<T> localNotExistRemoteRecords = new ArrayList<T>();
			if (localExistRemoteRecords != null && localExistRemoteRecords.size() > 0) {
				for (T t : localExistRemoteRecords) {
					inner: {
						for (T t2 : localRecords) {
							// Days are compared by their start in seconds, so two date values
							// within the same day match. Only the first matching incoming record
							// is handled for each stored record.
							if (DateUtils.getDayStartSeconds(t.getDate()) == DateUtils.getDayStartSeconds(t2.getDate())) {
								localNotExistRemoteRecords.add(t2);
								// A match is acted on only when the stored record is already
								// synced (status 1): a deleted incoming record removes it,
								// otherwise the incoming record takes its id and is updated as
								// synced. With any other status the stored record stays as it is.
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
			// What remains has no stored record for its day; ones flagged deleted are dropped and
			// the rest are saved as synced.
			localRecords.removeAll(localNotExistRemoteRecords);
			if (localRecords.size() > 0) {
				localNotExistRemoteRecords.clear();
				for (T t : localRecords) {
					if (1 == t.getIsdelete()) {
						localNotExistRemoteRecords.add(t);
					} else {
						t.setSync_status(1);
					}
				}
				localRecords.removeAll(localNotExistRemoteRecords);
				if (localRecords.size() > 0) {
					save(localRecords);
				}
			}
		} catch (Exception e) {
			// Any exception is logged and reported as false, and changes already written stay.
			Logger2.error("megerCalendar is error ==>" + e.toString());
			isOk = false;
		}
		return isOk;
	}

	@Override
	protected SyncResult checkRecords(List<T> localRecords) {
		for (T t : localRecords) {
			// Marks every record pending (status 2) and saves them; day-keyed records request no
			// ids, so the result is always a new SyncResult.
			t.setSync_status(2);
		}
		save(localRecords);
		return new SyncResult();
	}

	@Override
	protected SyncResult uploadImages(List<T> localRecords) {
		return new SyncResult();
	}

	@Override
	protected void handleUploadResponse(BaseFiledList<SyncRespData> uploadResponse) {
		// Only entries for this module are applied, and only to records still pending (status 2);
		// those become synced and take the server's sync time.
		for (SyncRespData respData : uploadResponse.data) {
			if (moduleName.equals(respData.module)) {
				T t = findByDate(respData.record.date);
				if (t != null && 2 == t.getSync_status()) {
					t.setSync_status(1);
					t.setSync_time(respData.record.synctime);
					update(t);
				}
			}
		}
	}

	protected abstract void delete(T record);

	protected abstract T findByDate(int date);

	protected abstract void update(T record);

	protected abstract List<T> queryByDates(List<Integer> dateList);

	protected abstract void save(List<T> localRecords);
}
