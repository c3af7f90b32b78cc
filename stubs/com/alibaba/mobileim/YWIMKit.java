package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.ui.ChattingActivity;

/**
 * Stand-in for the OpenIM SDK's YWIMKit: one account's IM, made by {@link YWAPI#getIMKitInstance}.
 */
public class YWIMKit {

    private final YWIMCore imCore = new YWIMCore();
    private final IYWContactService contactService = new IYWContactService(imCore.getConversationService());

    private final String userId;
    private final String appKey;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    /** Opens the chat screen of this account's P2P conversation with {@code peerId}. */
    public Intent getChatIntent(String peerId) {
        return new Intent(YWAPI.application, ChattingActivity.class).putExtra("account", userId)
                .putExtra("appKey", appKey).putExtra("peerId", peerId);
    }

    /** Opens the chat screen of this account's conversation in the group {@code tribeId}. */
    public Intent getTribeChatIntent(long tribeId) {
        return new Intent(YWAPI.application, ChattingActivity.class).putExtra("account", userId)
                .putExtra("appKey", appKey).putExtra("tribeId", tribeId);
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWContactService getContactService() {
        return contactService;
    }
}
