/*
 * Background worker that uploads two kinds of locally queued data on the IntentService thread:
 * forum view logs kept in preferences, merged per forum and day, and error log lines read from a
 * cache file. The static start methods send an Intent carrying one of two actions, and
 * onHandleIntent dispatches on that action. In both paths the local data is cleared only when the
 * server response's error code is 0, so a failed post leaves it for the next run.
 */
package com.evnotra.Pregnant1;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.evnotra.Pregnant1.entity.ForumViewsLog;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.SharedPreferencesUtil;
import com.evnotra.Pregnant1.utils.DateUtils;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.ImageFileUtil;
import com.evnotra.Pregnant1.utils.JsonUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class CrazyIntentService extends IntentService {
    private static final String ACTION_GROUPSTATISTICS = "com.evnotra.Pregnant1.CrazyIntentService.action.GroupStatistics";
    private static final String ACTION_REPORTERRLOGS = "com.evnotra.Pregnant1.CrazyIntentService.action.ReportErrLogs";

    public CrazyIntentService() {
        super("CrazyIntentService");
    }

    public static void startGroupStatistics(Context context) {
        Intent intent = new Intent(context, CrazyIntentService.class);
        intent.setAction(ACTION_GROUPSTATISTICS);
        context.startService(intent);
    }

    public static void startReportErrLogs(Context context) {
        Intent intent = new Intent(context, CrazyIntentService.class);
        intent.setAction(ACTION_REPORTERRLOGS);
        context.startService(intent);
    }

    /**
     * Null intents and unknown actions are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_GROUPSTATISTICS.equals(action)) {
                handleGroupStatistics();
            } else if (ACTION_REPORTERRLOGS.equals(action)) {
                handleReportErrLogs();
            }
        }
    }

    /**
     * Parses each stored JSON entry, skipping any that fail to parse, and merges entries that
     * share a day and fid. Their times and duration_time are summed into the first entry seen,
     * whose date is reset to the start of its day. For example, two logs for one fid on the same
     * day with times 2 and 3 become one entry with times 5. The merged list is posted as a JSON
     * array under param.
     */
    private void handleGroupStatistics() {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
        Set<String> set = sp.getForumViewsLogs();
        if (set.isEmpty()) {
            Logger2.debug("test2", "groupStatistics is empty");
        } else {
            Map<String, ForumViewsLog> map = new HashMap<>();
            for (String s : set) {
                ForumViewsLog log = JsonUtil.fromJson(s, ForumViewsLog.class);
                if (log == null)
                    continue;
                // The key is the formatted day followed by the fid, so the same fid on different
                // days stays in separate entries.
                String key = DateUtils.formatYmdFromSeconds((long) log.date) + log.fid;     //以fid和当天日期合并分组
                ForumViewsLog prev = map.get(key);
                if (prev != null) {
                    prev.times += log.times;
                    prev.duration_time += log.duration_time;
                } else {
                    log.date = DateUtils.getDayStartSeconds(log.date);
                    map.put(key, log);
                }
            }
            List<ForumViewsLog> logs = new ArrayList<>();
            for (ForumViewsLog l : map.values()) {
                logs.add(l);
            }
            Gson gson = new Gson();
            String s = gson.toJson(logs, new TypeToken<ArrayList<ForumViewsLog>>() {}.getType());
            ArrayMap<String, String> map1 = new ArrayMap<>(1);
            map1.put("param", s);
            if (JsonHelper.getErrorCode(HttpClientProvider.getClient(this).doPost(ApiUrls.GROUP_STATISTICS, map1)) == 0) {
                sp.clearForumViewsLogs();
            }
        }
    }

    /**
     * Posts the collected lines under param and deletes the file only on error code 0; a missing
     * file, or one that yields no JSON lines, posts nothing.
     */
    private void handleReportErrLogs() {
        Logger2.debug("test2", "Report ErrLogs");
        File file = new File(getCacheDir(), "Crazy_err.log");
        if (file.exists()) {
            String s = getErrorLogs(file);
            if (!TextUtils.isEmpty(s)) {
                ArrayMap<String, String> map = new ArrayMap<>(1);
                map.put("param", s);
                if (JsonHelper.getErrorCode(HttpClientProvider.getClient(getApplicationContext()).doPost(ApiUrls.ERROR_LOGS, map)) == 0) {
                    ImageFileUtil.deleteFileAndGetSize(file);
                }
            }
        }
    }

    /**
     * Reads the file line by line, adding each non-empty line that parses as a JSON object to an
     * array and skipping the rest; an IOException keeps whatever was read before it. Returns the
     * array's JSON text, or an empty string when nothing parsed.
     */
    private String getErrorLogs(File file) {
        JSONArray jArray = new JSONArray();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String text;
            while ((text = reader.readLine()) != null) {
                Logger2.error("test", "line:" + text);
                if (!TextUtils.isEmpty(text)) {
                    try {
                        jArray.put(new JSONObject(text));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String s = "";
        if (jArray.length() > 0) {
            s = jArray.toString();
        }
        return s;
    }
}
