package com.google.zxing.client.android.common;

import android.os.Build;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the ZXing Android app's chooser of an implementation by platform version:
 * implementations are named with the lowest API level they need; {@link #build} makes the one for
 * the highest level the device has, else the default.
 */
public abstract class PlatformSupportManager<T> {

    private final Class<T> type;
    private final T defaultImplementation;
    private final Map<Integer, String> implementations = new TreeMap<Integer, String>(Collections.<Integer>reverseOrder());

    protected PlatformSupportManager(Class<T> type, T defaultImplementation) {
        this.type = type;
        this.defaultImplementation = defaultImplementation;
    }

    /** Adds the implementation class for API level minApi and up. */
    protected final void addImplementationClass(int minApi, String className) {
        implementations.put(minApi, className);
    }

    public final T build() {
        for (Map.Entry<Integer, String> entry : implementations.entrySet()) {
            if (Build.VERSION.SDK_INT >= entry.getKey()) {
                try {
                    return Class.forName(entry.getValue()).asSubclass(type).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException | ClassCastException e) {
                    // this one can't be made: try the next lower level
                }
            }
        }
        return defaultImplementation;
    }
}
