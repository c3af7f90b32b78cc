package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;

/**
 * Stand-in for the OpenIM SDK's YWIMCore: the IM core of one account.
 */
public class YWIMCore {

    private final IYWConversationService conversationService = new IYWConversationService();

    public IYWConversationService getConversationService() {
        return conversationService;
    }
}
