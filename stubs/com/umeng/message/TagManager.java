/*
 * Tags live only in the push agent's preferences, with no server call, so add and delete cannot
 * fail; the SDK's tag manager sends them to the Umeng server.
 */
package com.umeng.message;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Umeng push SDK's tag manager: the device's tags (topics), kept in the push
 * agent's preferences.
 */
public class TagManager {

    private static final String KEY_TAGS = "tags";
    private final SharedPreferences prefs;

    TagManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void add(String... tags) {
        change(tags, true);
    }

    public void delete(String... tags) {
        change(tags, false);
    }

    public Set<String> getTags() {
        synchronized (TagManager.class) {
            return new HashSet<String>(prefs.getStringSet(KEY_TAGS, new HashSet<String>()));
        }
    }

    private void change(String[] tags, boolean add) {
        synchronized (TagManager.class) {
            Set<String> set = getTags();
            for (String tag : tags) {
                if (add) {
                    set.add(tag);
                } else {
                    set.remove(tag);
                }
            }
            prefs.edit().putStringSet(KEY_TAGS, set).commit();
        }
    }
}
