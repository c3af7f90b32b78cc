package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

/**
 * Stand-in for the OpenIM SDK's YWTribeConversationBody: a group conversation.
 */
public class YWTribeConversationBody extends YWConversationBody {

    private final YWTribe tribe;

    public YWTribeConversationBody(YWTribe tribe) {
        this.tribe = tribe;
    }

    public YWTribe getTribe() {
        return tribe;
    }

    @Override
    String key() {
        return "tribe:" + tribe.getTribeId();
    }
}
