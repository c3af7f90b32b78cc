/*
 * Background service that does no work of its own; its static flag reports whether an instance
 * exists between onCreate and onDestroy, and it refuses binding.
 */
package com.evnotra.Pregnant1;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 智能体温计数据下载服务；运行期间isServiceRunning为true
 */
public class HardwareDataDownloadService extends Service {

    private static boolean running = false;

    public static boolean isServiceRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
