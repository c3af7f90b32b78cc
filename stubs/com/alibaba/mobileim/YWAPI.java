package com.alibaba.mobileim;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OpenIM SDK's entry point YWAPI. There is no IM server: each account's
 * conversations and contacts live in memory, in the kit {@link #getIMKitInstance} hands out
 * (the same kit for the same account and app key until the next {@link #init}).
 */
public class YWAPI {

    private static final Map<String, YWIMKit> kits = new HashMap<String, YWIMKit>();
    static Application application;

    /** Starts afresh: the kits of an earlier start are dropped. */
    public static void init(Application app, String appKey) {
        synchronized (kits) {
            kits.clear();
            application = app;
        }
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        synchronized (kits) {
            String id = appKey + "/" + userId;
            YWIMKit kit = kits.get(id);
            if (kit == null) {
                kit = new YWIMKit(userId, appKey);
                kits.put(id, kit);
            }
            return kit;
        }
    }
}
