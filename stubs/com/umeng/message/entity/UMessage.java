package com.umeng.message.entity;

/**
 * Stand-in for the Umeng push SDK's UMessage: one pushed message. A "custom" display type carries
 * the app's own payload in {@link #custom}; any other is shown as a notification.
 */
public class UMessage {

    public String msg_id;
    public String display_type;
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;

    @Override
    public String toString() {
        return "UMessage{msg_id=" + msg_id + ", display_type=" + display_type + ", builder_id=" + builder_id
                + ", title=" + title + ", text=" + text + ", ticker=" + ticker + ", custom=" + custom + "}";
    }
}
