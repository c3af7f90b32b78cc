package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the OpenIM SDK's IYWConversationListener: told whenever the conversation list
 * changes (a new message, read, pinned, deleted, a contact's profile updated).
 */
public interface IYWConversationListener {

    void onItemUpdated();
}
