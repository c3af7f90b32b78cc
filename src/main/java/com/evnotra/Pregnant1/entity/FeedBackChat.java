/*
 * One feedback message with subject, url, a createtime in seconds and a reply flag; isReplyChat is
 * true only when isreply is 1. getReadableDateTime formats createtime in the device's default time
 * zone as a Chinese date plus hour and minute, using DateUtils.
 */
package com.evnotra.Pregnant1.entity;

import com.evnotra.Pregnant1.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class FeedBackChat implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String subject;
    public String url;

    /**
     * 时间戳
     */
    public long createtime;

    /**
     * 反馈沟通信息是否回复
     */
    public int isreply;

    public boolean isReplyChat() {
        return isreply==1;
    }

    @Override
    public String toString() {
        return "FeedBackChat [subject=" + subject + ", url=" + url + ", createtime=" + createtime
                + ", isReply=" + isreply + "]";
    }

    /**
     * 反馈日期时分
     */
    public String getReadableDateTime() {
        // Seconds become milliseconds here, so 1000 gives 1000000; the multiplication is done on a
        // long, so it does not wrap at int range.
        DateTime dt = DateTime.forInstant(createtime * 1000, TimeZone.getDefault());
        return DateUtils.formatChineseDateOf(dt) + " " + DateUtils.formatHourMinuteOf(dt);
    }

    public FeedBackChat() {
    }

    /**
     * Sets all four fields in one step; the no-argument constructor above leaves them at their
     * defaults.
     */
    public FeedBackChat(String subject, String url, long createtime, int isreply) {
        super();
        this.subject = subject;
        this.url = url;
        this.createtime = createtime;
        this.isreply = isreply;
    }

}
