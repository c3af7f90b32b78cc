package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's PushAgent. There is no push server: {@link #enable} makes the
 * device token once and keeps it, aliases and tags are kept in the preferences "umeng_push", and a
 * message is delivered through {@link #getMessageHandler()} (arrival) and
 * {@link #getNotificationClickHandler()} (a tap on its notification).
 */
public class PushAgent {

    private static final String PREFS = "umeng_push";
    private static final String KEY_TOKEN = "device_token";
    private static final String KEY_ALIAS = "alias_";

    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final TagManager tagManager;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private boolean debugMode;
    private boolean pushCheck = true;
    private Class<?> pushIntentServiceClass;
    private boolean started;

    private PushAgent(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        tagManager = new TagManager(prefs);
    }

    /** One agent per application. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setPushCheck(boolean check) {
        pushCheck = check;
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    /** Registers the device: the callback hears its token, made on the first call and kept. */
    public void enable(IUmengRegisterCallback callback) {
        String token;
        synchronized (this) {
            token = getRegistrationId();
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
        }
        if (callback != null) {
            callback.onRegistered(token);
        }
    }

    /** Null until {@link #enable}. */
    public String getRegistrationId() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public void onAppStart() {
        started = true;
    }

    /** The alias of this type, replacing the one it had. */
    public boolean setExclusiveAlias(String alias, String type) {
        prefs.edit().putString(KEY_ALIAS + type, alias).commit();
        return true;
    }

    /** Removes the alias of this type when it is the one given. */
    public boolean deleteAlias(String alias, String type) {
        if (alias == null || !alias.equals(getAlias(type))) {
            return false;
        }
        prefs.edit().remove(KEY_ALIAS + type).commit();
        return true;
    }

    public String getAlias(String type) {
        return prefs.getString(KEY_ALIAS + type, null);
    }

    public TagManager getTagManager() {
        return tagManager;
    }
}
