package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's YWConversationBody: who a conversation is with.
 */
public abstract class YWConversationBody {

    /** Same key, same conversation. */
    abstract String key();
}
