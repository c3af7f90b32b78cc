/*
 * Command results are broadcast at once, right after the local preference write. The SDK's
 * MiPushClient instead sends each command to the push service and reports the service's answer
 * later.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the MiPush SDK's MiPushClient. There is no push server: the registration id,
 * aliases, topics and accept time are kept in the preferences "mipush", and each command's result
 * (code 0, success) goes to the app's {@link PushMessageReceiver} as the real service sends it.
 */
public class MiPushClient {

    private static final String PREFS = "mipush";
    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_ALIASES = "aliases";
    private static final String KEY_TOPICS = "topics";
    private static final String KEY_ACCEPT_TIME = "accept_time";

    /** Registers the app: the registration id is made on the first call and kept. */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId;
        synchronized (MiPushClient.class) {
            regId = getRegId(context);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
            }
            prefs(context).edit().putString(KEY_REG_ID, regId).putString(KEY_APP_ID, appId).commit();
        }
        result(context, "register", regId);
    }

    /** Null before {@link #registerPush}. */
    public static String getRegId(Context context) {
        return prefs(context).getString(KEY_REG_ID, null);
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
                                     String category) {
        String start = String.format(Locale.US, "%02d:%02d", startHour, startMin);
        String end = String.format(Locale.US, "%02d:%02d", endHour, endMin);
        prefs(context).edit().putString(KEY_ACCEPT_TIME, start + "-" + end).commit();
        result(context, "accept-time", start, end);
    }

    public static void setAlias(Context context, String alias, String category) {
        change(context, KEY_ALIASES, alias, true);
        result(context, "set-alias", alias);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        change(context, KEY_ALIASES, alias, false);
        result(context, "unset-alias", alias);
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, KEY_TOPICS, topic, true);
        result(context, "subscribe-topic", topic);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, KEY_TOPICS, topic, false);
        result(context, "unsubscibe-topic", topic);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<String>(read(context, KEY_ALIASES));
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<String>(read(context, KEY_TOPICS));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> read(Context context, String key) {
        synchronized (MiPushClient.class) {
            return new HashSet<String>(prefs(context).getStringSet(key, new HashSet<String>()));
        }
    }

    private static void change(Context context, String key, String value, boolean add) {
        synchronized (MiPushClient.class) {
            Set<String> set = read(context, key);
            if (add) {
                set.add(value);
            } else {
                set.remove(value);
            }
            prefs(context).edit().putStringSet(key, set).commit();
        }
    }

    /**
     * The result code is always 0 and the reason is null, so a failure result never reaches the
     * receiver; the push service can report failing codes.
     */
    private static void result(Context context, String command, String... arguments) {
        Logger.log(command + " " + Arrays.toString(arguments));
        PushMessageReceiver.deliver(context, new MiPushCommandMessage(command, Arrays.asList(arguments), 0L, null));
    }
}
