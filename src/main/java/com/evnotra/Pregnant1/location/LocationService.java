/*
 * Holds only the application context, so keeping the service does not keep an activity alive.
 */
package com.evnotra.Pregnant1.location;

import android.content.Context;

/**
 * 定位服务，CrazyApplication.getLocationService懒加载创建
 */
public class LocationService {

    private final Context context;

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
    }
}
