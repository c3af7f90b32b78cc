package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the MiPush SDK's MiPushMessage: one pushed message, its content the app's payload.
 */
public class MiPushMessage implements Serializable {

    private String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + "}";
    }
}
