package com.alibaba.mobileim.contact;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the OpenIM SDK's IYWContactHeadClickCallback: the screen a tap on a contact's
 * avatar opens (null opens none).
 */
public interface IYWContactHeadClickCallback {

    Intent onShowProfileActivity(String userId, String appKey);

    Intent onDisposeProfileHeadClick(Context context, String userId, String appKey);
}
