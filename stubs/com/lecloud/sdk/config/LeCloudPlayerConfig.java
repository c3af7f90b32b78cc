package com.lecloud.sdk.config;

import android.content.Context;

/**
 * Stand-in for the LeCloud player SDK's LeCloudPlayerConfig, a plain one: there is no player
 * engine to set up.
 */
public class LeCloudPlayerConfig {

    public static void init(Context context) {
    }
}
