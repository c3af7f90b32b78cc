package com.evnotra.Pregnant1.utils;

/**
 * 全局常量
 */
public final class Constant {
    /**
     * 应用运行期间后台同步的间隔（毫秒），用作 ReminderAlarmUtil.setSyncAlarm 的重复周期
     */
    public static final long SYNC_TIME_RUNNING = 30 * 60 * 1000L;
}
