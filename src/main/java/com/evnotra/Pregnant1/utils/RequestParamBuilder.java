/*
 * Builds string-keyed request parameter maps for paged and per-module queries, each on a fresh map
 * from newParams. The module variant also attaches the current user's last sync time, read from
 * shared preferences.
 */
package com.evnotra.Pregnant1.utils;

import android.text.TextUtils;

import com.evnotra.Pregnant1.CrazyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestParamBuilder {

    public static Map<String, String> createLimitUidParams(int limit, int uid) {
        Map<String, String> params = newParams();
        params.put("limit", String.valueOf(limit));
        params.put("uid", String.valueOf(uid));
        return params;
    }

    public static Map<String, String> createModuleParams(String dataType) {
        Map<String, String> params = newParams();
        params.put("module", dataType);
        SharedPreferencesUtil sp = new SharedPreferencesUtil(CrazyApplication.getInstance());
        Set<String> syncTimeStrings = sp.getSyncTimeStrings();
        String syncTime = null;
        if (syncTimeStrings != null) {
            // the sync time is the last comma-separated part of the entry for the current user
            for (String syncTimeString : syncTimeStrings) {
                // Matching on the uid plus a comma keeps uid 4 from picking up an entry that
                // starts with 42. For the entry 42,a,1700 and uid 42, syncTime becomes 1700.
                if (syncTimeString.startsWith(sp.getUid() + ",")) {
                    String[] strings = syncTimeString.split(",");
                    syncTime = strings[strings.length - 1];
                    break;
                }
            }
        }
        // No matching entry, or an empty last part, sends 0.
        params.put("sync_time", TextUtils.isEmpty(syncTime) ? "0" : syncTime);
        return params;
    }

    public static Map<String, String> createLimitParams(int limit) {
        Map<String, String> params = newParams();
        params.put("limit", String.valueOf(limit));
        return params;
    }

    protected static Map<String, String> newParams() {
        return new HashMap<>();
    }
}
