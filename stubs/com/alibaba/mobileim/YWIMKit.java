package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;

/**
 * Stand-in for the OpenIM SDK's YWIMKit: one account's IM, made by {@link YWAPI#getIMKitInstance}.
 */
public class YWIMKit {

    private final YWIMCore imCore = new YWIMCore();
    private final IYWContactService contactService = new IYWContactService(imCore.getConversationService());

    YWIMKit() {
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWContactService getContactService() {
        return contactService;
    }
}
