/*
 * Reads and writes rows of the statistics_event table through DatabaseManager; each row holds an
 * event_type tag and an event_data string. Rows are selected by tag. "page_data" and "event_data"
 * rows come back as bare data strings, while "upload_data" rows come back as EventLog objects that
 * carry their _id. deleteSentEvents clears the first two tags, and deleteEvent removes one row by
 * id. Every method is static synchronized on the class, so calls from different threads run one at
 * a time. When the database is unavailable, reads return an empty list.
 */
package com.evnotra.bury.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evnotra.bury.entity.EventLog;

import java.util.ArrayList;

public class EventDao {

	public static synchronized long insertEvent(Context context, String event_type, String event_data) {
		// Null or empty data is rejected with -1, the same value insertRow returns when storage is
		// unavailable or the write fails.
		if (TextUtils.isEmpty(event_data)) {
			return -1;
		}

		DatabaseManager databaseManager = DatabaseManager.getInstance(context);
		ContentValues contentValues = new ContentValues();
		contentValues.put("event_type", event_type);
		contentValues.put("event_data", event_data);

		return databaseManager.insertRow("statistics_event", contentValues);
	}

	public static synchronized ArrayList<String> getPageData(Context context) {
		ArrayList<String> list = new ArrayList<String>();

		DatabaseManager databaseManager = DatabaseManager.getInstance(context);

		String selectColumns[] = new String[] { "_id", "event_type", "event_data" };
		String selectArgs[] = new String[] { "page_data" };
		// The tag is passed as a bound argument rather than spliced into the SQL text.
		Cursor cursor = databaseManager.queryTable("statistics_event", selectColumns, "event_type = ? ", selectArgs,
				null);

		try {
			while (cursor != null && cursor.moveToNext()) {
				String event_id = cursor.getString(0);
				String event_type = cursor.getString(1);
				String event_data = cursor.getString(2).toString();
				list.add(event_data);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public static synchronized ArrayList<String> getEventData(Context context) {
		ArrayList<String> list = new ArrayList<String>();

		DatabaseManager databaseManager = DatabaseManager.getInstance(context);

		String selectColumns[] = new String[] { "event_data" };
		// Selects rows whose tag is the literal "event_data", the same string as the column name,
		// and keeps only their data.
		String selectArgs[] = new String[] { "event_data" };
		Cursor cursor = databaseManager.queryTable("statistics_event", selectColumns, "event_type = ? ", selectArgs,
				null);

		try {
			while (cursor != null && cursor.moveToNext()) {
				String event_data = cursor.getString(0).toString();
				list.add(event_data);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public static synchronized ArrayList<EventLog> getUploadEvents(Context context) {
		ArrayList<EventLog> list = new ArrayList<EventLog>();

		DatabaseManager databaseManager = DatabaseManager.getInstance(context);

		String selectColumns[] = new String[] { "_id", "event_type", "event_data" };
		// upload_data rows keep their _id, so each can later be removed on its own through
		// deleteEvent.
		String selectArgs[] = new String[] { "upload_data" };
		Cursor cursor = databaseManager.queryTable("statistics_event", selectColumns, "event_type = ?", selectArgs,
				null);

		try {
			while (cursor != null && cursor.moveToNext()) {
				String event_id = cursor.getString(0);
				String event_type = cursor.getString(1);
				String event_data = cursor.getString(2).toString();
				EventLog eventlog = new EventLog();
				eventlog.event_id = event_id;
				eventlog.event_type = event_type;
				eventlog.event_data = event_data;
				list.add(eventlog);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	public static synchronized void deleteSentEvents(Context context) {
		DatabaseManager databaseManager = DatabaseManager.getInstance(context);
		// upload_data rows do not match this condition and stay until deleteEvent removes them.
		String whereArgs[] = new String[] { "page_data", "event_data" };

		databaseManager.deleteRows("statistics_event", "event_type = ? OR event_type = ?", whereArgs);
	}

	public static synchronized void deleteEvent(Context context, String rowid) {
		DatabaseManager databaseManager = DatabaseManager.getInstance(context);
		// rowid is bound as a string argument and compared against _id.
		String whereArgs[] = new String[] { rowid };

		databaseManager.deleteRows("statistics_event", "_id = ?", whereArgs);
	}
}
