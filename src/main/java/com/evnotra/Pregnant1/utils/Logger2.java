/*
 * Wraps android.util.Log so each message is prefixed with the calling method and line number, and
 * the tag falls back to the caller's file name when none is given. Every public method first
 * checks isEnabled, which returns false, so none of them logs or walks the stack. When enabled,
 * recordCaller writes the caller into static fields that buildMessage then reads, so within one
 * call recordCaller must run first.
 */
package com.evnotra.Pregnant1.utils;

import android.util.Log;

public class Logger2 {

    public static boolean isEnabled() {
        return false;
    }

    private static String buildMessage(String msg) {
        // Builds "[method:line]msg" from the fields stored by the latest recordCaller.
        return new StringBuffer().append("[")
                .append(callerMethodName).append(":").append(callerLineNumber)
                .append("]").append(msg).toString();
    }

    /**
     * 调用记录
     */
    static String callerFileName;
    static String callerMethodName;
    static int callerLineNumber;

    /**
     * Index 0 is the logging method that created the Throwable and index 1 the code that called
     * it; this holds only because each public method creates the Throwable itself rather than
     * through a helper.
     */
    private static void recordCaller(StackTraceElement[] elements) {
        // 1 is caller
        callerFileName = elements[1].getFileName();
        callerMethodName = elements[1].getMethodName();
        callerLineNumber = elements[1].getLineNumber();
    }

    /**
     * Send a ERROR log message.
     */
    public static void error(String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.e(callerFileName, buildMessage(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            // A null tag falls back to the caller's file name; the other tagged methods do the
            // same.
            Log.e(tag == null ? callerFileName : tag, buildMessage(msg));
        }
    }

    /**
     * Send a INFO log message.
     */
    public static void info(String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.i(callerFileName, buildMessage(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.i(tag == null ? callerFileName : tag, buildMessage(msg));
        }
    }

    /**
     * Send a DEBUG log message.
     */
    public static void debug(String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.d(callerFileName, buildMessage(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.d(tag == null ? callerFileName : tag, buildMessage(msg));
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.e(tag == null ? callerFileName : tag, buildMessage(msg), tr);
        }
    }

    /**
     * Send a DEBUG log message under the caller's file name, as debug(String) does.
     */
    public static void log(String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.d(callerFileName, buildMessage(msg));
        }
    }

    public static void infoTagged(String tag, String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.i(tag == null ? callerFileName : tag, buildMessage(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.v(tag == null ? callerFileName : tag, buildMessage(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (isEnabled()) {
            recordCaller(new Throwable().getStackTrace());
            Log.w(tag == null ? callerFileName : tag, buildMessage(msg));
        }
    }
}
