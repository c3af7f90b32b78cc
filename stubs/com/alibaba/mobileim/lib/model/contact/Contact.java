package com.alibaba.mobileim.lib.model.contact;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Stand-in for the OpenIM SDK's Contact model: a contact held in memory.
 */
public class Contact implements IYWContact {

    private final String userId;
    private final String showName;
    private final String avatarPath;

    public Contact(String userId, String showName, String avatarPath) {
        this.userId = userId;
        this.showName = showName;
        this.avatarPath = avatarPath;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getShowName() {
        return showName;
    }

    @Override
    public String getAvatarPath() {
        return avatarPath;
    }
}
