package com.evnotra.Pregnant1.entity;

import com.evnotra.Pregnant1.utils.JsonUtil;

/**
 * The signed-in user's community profile.
 */
public class BBSUserInfo implements JsonTag {

    private static final long serialVersionUID = 1L;

    private String bavatar;

    /**
     * Null for input that is not JSON.
     */
    public static BBSUserInfo formJson(String json) {
        return JsonUtil.fromJson(json, BBSUserInfo.class);
    }

    public String getBavatar() {
        return bavatar;
    }
}
