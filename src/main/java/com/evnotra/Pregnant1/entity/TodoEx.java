package com.evnotra.Pregnant1.entity;

import org.json.JSONObject;

/**
 * A to-do the server adds to the home list (types "video", "package", "folate", "huaiyun").
 * begin_time and end_time are epoch seconds; apply_time is 0 until the user applied.
 */
public class TodoEx implements JsonTag {

    private static final long serialVersionUID = 1L;

    public String type;
    public String mid;
    public String title;
    public String desc;
    public String url;
    public long apply_time;
    public long begin_time;
    public long end_time;
    public int invisible;

    /**
     * Missing keys give "" for texts and 0 for numbers.
     */
    public static TodoEx fromJson(JSONObject json) {
        TodoEx todo = new TodoEx();
        todo.type = json.optString("type");
        todo.mid = json.optString("mid");
        todo.title = json.optString("title");
        todo.desc = json.optString("desc");
        todo.url = json.optString("url");
        todo.apply_time = json.optLong("apply_time");
        todo.begin_time = json.optLong("begin_time");
        todo.end_time = json.optLong("end_time");
        todo.invisible = json.optInt("invisible");
        return todo;
    }
}
