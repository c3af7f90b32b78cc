package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's YWMessage: one text message, its time in seconds.
 */
public class YWMessage {

    private final String content;
    private final long time;

    public YWMessage(String content, long timeSeconds) {
        this.content = content;
        this.time = timeSeconds;
    }

    public String getContent() {
        return content;
    }

    /** Seconds since the epoch. */
    public long getTime() {
        return time;
    }
}
