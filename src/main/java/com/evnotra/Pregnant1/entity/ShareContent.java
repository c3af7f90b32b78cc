package com.evnotra.Pregnant1.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a web page offers to share, as it hands it to the JS bridge:
 * {"type":"webShare","shareList":[...],"content":"","url":"","title":"","description":"","image":""}.
 */
public class ShareContent implements JsonTag {

    private static final long serialVersionUID = 1L;

    /** The actions a page asks for, by the "type" it names. */
    public enum WebType {
        webShare, weixinLogin
    }

    /** Loading state of a web page. */
    public enum WebStauts {
        START, FINISH, ERROR
    }

    public String type;
    public List<String> shareList = new ArrayList<String>();
    public String content;
    public String url;
    public String title;
    public String description;
    public String image;

    /**
     * Missing keys give "" and an empty share list.
     */
    public static ShareContent fromJson(JSONObject json) {
        ShareContent share = new ShareContent();
        share.type = json.optString("type");
        JSONArray list = json.optJSONArray("shareList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                share.shareList.add(list.optString(i));
            }
        }
        share.content = json.optString("content");
        share.url = json.optString("url");
        share.title = json.optString("title");
        share.description = json.optString("description");
        share.image = json.optString("image");
        return share;
    }
}
