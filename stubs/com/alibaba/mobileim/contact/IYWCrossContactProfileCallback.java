package com.alibaba.mobileim.contact;

import android.content.Intent;

import com.alibaba.mobileim.lib.model.contact.Contact;

/**
 * Stand-in for the OpenIM SDK's IYWCrossContactProfileCallback: the app supplies the name and
 * avatar of each IM account ({@link IYWContactService#getContactProfileInfo} asks it first).
 */
public interface IYWCrossContactProfileCallback {

    Intent onShowProfileActivity(String userId, String appKey);

    void updateContactInfo(Contact contact);

    IYWContact onFetchContactInfo(String userId, String appKey);
}
