package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Stand-in for the OpenIM SDK's YWP2PConversationBody: a conversation with one account.
 */
public class YWP2PConversationBody extends YWConversationBody {

    private final IYWContact contact;

    public YWP2PConversationBody(IYWContact contact) {
        this.contact = contact;
    }

    public IYWContact getContact() {
        return contact;
    }

    @Override
    String key() {
        return "p2p:" + contact.getUserId();
    }
}
