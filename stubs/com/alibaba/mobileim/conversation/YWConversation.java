package com.alibaba.mobileim.conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenIM SDK's YWConversation: one conversation kept in memory by
 * {@link IYWConversationService}, which creates it when its first message arrives.
 */
public class YWConversation {

    private final YWConversationType type;
    private final YWConversationBody body;
    private YWMessage latestMessage;
    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private int unreadCount;
    boolean top;

    YWConversation(YWConversationType type, YWConversationBody body) {
        this.type = type;
        this.body = body;
    }

    public YWConversationType getConversationType() {
        return type;
    }

    public YWConversationBody getConversationBody() {
        return body;
    }

    public YWMessage getLastestMessage() {
        return latestMessage;
    }

    /** The text of the latest message, "" before any. */
    public String getLatestContent() {
        return latestMessage == null ? "" : latestMessage.getContent();
    }

    /** The messages received, oldest first. */
    public List<YWMessage> getMessages() {
        return new ArrayList<YWMessage>(messages);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    void receive(YWMessage message) {
        messages.add(message);
        latestMessage = message;
        unreadCount++;
    }

    void markRead() {
        unreadCount = 0;
    }
}
