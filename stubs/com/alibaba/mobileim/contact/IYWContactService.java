package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OpenIM SDK's contact service (a class here, not an interface): the profiles
 * of the accounts one talks to, kept in memory. The app's cross-contact callback is asked first;
 * otherwise the profile comes from the last update or from the contact its P2P conversation holds.
 */
public class IYWContactService {

    private final IYWConversationService conversationService;
    private final Map<String, IYWContact> profiles = new HashMap<String, IYWContact>();
    private IYWContactHeadClickCallback headClickCallback;
    private IYWCrossContactProfileCallback crossContactProfileCallback;

    public IYWContactService(IYWConversationService conversationService) {
        this.conversationService = conversationService;
    }

    public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
        headClickCallback = callback;
    }

    public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        crossContactProfileCallback = callback;
    }

    /** Null when nobody knows the account. */
    public IYWContact getContactProfileInfo(String userId, String appKey) {
        IYWCrossContactProfileCallback callback = crossContactProfileCallback;
        IYWContact contact = callback == null ? null : callback.onFetchContactInfo(userId, appKey);
        synchronized (profiles) {
            if (contact != null) {
                profiles.put(userId, contact);
                return contact;
            }
            contact = profiles.get(userId);
        }
        if (contact == null) {
            for (YWConversation c : conversationService.getConversationList()) {
                if (c.getConversationBody() instanceof YWP2PConversationBody) {
                    IYWContact p2p = ((YWP2PConversationBody) c.getConversationBody()).getContact();
                    if (userId.equals(p2p.getUserId())) {
                        return p2p;
                    }
                }
            }
        }
        return contact;
    }

    /** The account's profile changed: reads it again and has the conversation lists redrawn. */
    public void notifyContactProfileUpdate(String userId, String appKey) {
        getContactProfileInfo(userId, appKey);
        conversationService.notifyListeners();
    }
}
