package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's IUmengRegisterCallback: hears the device token.
 */
public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
