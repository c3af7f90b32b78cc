package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Stand-in for the IM SDK's SysUtil: which of the app's processes this is. The IM service
 * process is the one named "&lt;package&gt;:TcmsService"; the main process carries the package name.
 */
public class SysUtil {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        String name = processName(context);
        return name != null && name.equals(context.getPackageName() + ":TcmsService");
    }

    /** True too when the process name can't be read. */
    public static boolean isMainProcess() {
        if (application == null) {
            return true;
        }
        String name = processName(application);
        return name == null || name.equals(application.getPackageName());
    }

    private static String processName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
