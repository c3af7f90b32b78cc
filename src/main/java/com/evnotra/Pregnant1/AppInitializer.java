package com.evnotra.Pregnant1;

import android.app.Application;

/**
 * 应用初始化入口，由CrazyApplication.onCreate调用一次
 */
public class AppInitializer {

    private static AppInitializer instance;

    private Application application;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
