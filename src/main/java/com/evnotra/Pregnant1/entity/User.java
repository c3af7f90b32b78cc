package com.evnotra.Pregnant1.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's account, as the user-info reply gives it.
 */
public class User implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int uid;
    public String username;
    public String avatar;
    public String access_token;
    /** The user's role, as SharedPreferencesUtil.getUserRole keeps it. */
    public int role;

    /**
     * Reads a user from the reply envelope {"error_code":0,"data":{...}} or from the user object
     * itself. Returns null when there is no uid.
     */
    public static User fromJson(JSONObject json) throws JSONException {
        JSONObject data = json.has("data") ? json.getJSONObject("data") : json;
        if (!data.has("uid")) {
            return null;
        }
        User user = new User();
        user.uid = data.getInt("uid");
        user.username = data.optString("username");
        user.avatar = data.optString("avatar");
        user.access_token = data.optString("access_token");
        user.role = data.optInt("role");
        return user;
    }
}
