package com.alibaba.mobileim.contact;

/**
 * Stand-in for the OpenIM SDK's IYWContact: an IM account as the lists show it.
 */
public interface IYWContact {

    String getUserId();

    String getShowName();

    String getAvatarPath();
}
