package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the OpenIM SDK's conversation service (a class here, not an interface): the
 * conversations of one account, kept in memory. {@link #receive} puts a message in (as the IM
 * server would deliver it); pinned conversations stay first, the others follow newest first.
 * Every change tells the listeners.
 */
public class IYWConversationService {

    private final ArrayList<YWConversation> conversations = new ArrayList<YWConversation>();
    private final List<IYWConversationListener> listeners = new ArrayList<IYWConversationListener>();

    /** A new ArrayList of the conversations in list order. */
    public synchronized List<YWConversation> getConversationList() {
        return new ArrayList<YWConversation>(conversations);
    }

    /**
     * Delivers a message: to the conversation with the same body (P2P/SHOP by user id, Tribe by
     * tribe id), made when there is none yet. It becomes the latest message, counts as unread and
     * moves the conversation to the top of the unpinned ones.
     */
    public YWConversation receive(YWConversationType type, YWConversationBody body, YWMessage message) {
        YWConversation conversation;
        synchronized (this) {
            conversation = find(type, body);
            if (conversation == null) {
                conversation = new YWConversation(type, body);
            } else {
                conversations.remove(conversation);
            }
            conversation.receive(message);
            conversations.add(conversation.top ? 0 : pinnedCount(), conversation);
        }
        notifyListeners();
        return conversation;
    }

    /** The P2P or SHOP conversation with the account {@code userId}, null while there is none. */
    public YWConversation getConversationWith(String userId) {
        return withKey("p2p:" + userId);
    }

    /** The conversation in the group {@code tribeId}, null while there is none. */
    public YWConversation getTribeConversation(long tribeId) {
        return withKey("tribe:" + tribeId);
    }

    private synchronized YWConversation withKey(String key) {
        for (YWConversation c : conversations) {
            if (c.getConversationBody().key().equals(key)) {
                return c;
            }
        }
        return null;
    }

    public void addConversationListener(IYWConversationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeConversationListener(IYWConversationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** There is no server to sync with: answers at once with the conversations held, and tells the listeners. */
    public void syncRecentConversations(IWxCallback callback) {
        if (callback != null) {
            callback.onSuccess(getConversationList());
        }
        notifyListeners();
    }

    public void markReaded(YWConversation conversation) {
        synchronized (this) {
            if (!conversations.contains(conversation) || conversation.getUnreadCount() == 0) {
                return;
            }
            conversation.markRead();
        }
        notifyListeners();
    }

    /** Pins the conversation: it moves to the very top and stays above unpinned ones. */
    public void setTopConversation(YWConversation conversation) {
        synchronized (this) {
            if (!conversations.remove(conversation)) {
                return;
            }
            conversation.top = true;
            conversations.add(0, conversation);
        }
        notifyListeners();
    }

    public void deleteConversation(YWConversation conversation) {
        synchronized (this) {
            if (!conversations.remove(conversation)) {
                return;
            }
        }
        notifyListeners();
    }

    public void notifyListeners() {
        List<IYWConversationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<IYWConversationListener>(listeners);
        }
        for (IYWConversationListener listener : copy) {
            listener.onItemUpdated();
        }
    }

    private YWConversation find(YWConversationType type, YWConversationBody body) {
        for (YWConversation c : conversations) {
            if (c.getConversationType() == type && c.getConversationBody().key().equals(body.key())) {
                return c;
            }
        }
        return null;
    }

    private int pinnedCount() {
        int n = 0;
        while (n < conversations.size() && conversations.get(n).top) {
            n++;
        }
        return n;
    }
}
