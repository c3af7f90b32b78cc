/*
 * Reads API response strings shaped as an envelope with error_code, error_message and data fields.
 * It also offers lenient getters that turn bad JSON, missing keys or wrong types into defaults (1,
 * a fixed message, null or 0) instead of throwing. getDataObject and getDataArray go through
 * getData, which reads "data" as text, and then parse that text again. buildErrorJson writes the
 * same envelope shape, so getErrorCode and getErrorMessage can read its output back.
 */
package com.evnotra.Pregnant1.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 帮助类 用于解析API返回的json字符串<br/>
 */
public final class JsonHelper {

    /**
     * Returns 1 when the string is not valid JSON or error_code is missing or not numeric. Callers
     * must therefore treat 1 as a failure code too.
     */
    public static int getErrorCode(String jsonStr) {
        int error_code = 1;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            error_code = jsonObj.getInt("error_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error_code;
    }

    /**
     * 获取json中data节点内容
     */
    public static String getData(String jsonStr) {
        // Null or empty input gives null without parsing. getString turns a nested object or array
        // into its JSON text, which getDataObject and getDataArray rely on.
        String data = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                data = jsonObj.getString("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Returns null when there is no data or when the data text is not a JSON object, for example
     * when it holds an array.
     */
    public static JSONObject getDataObject(String str) {
        String dataStr = getData(str);
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                return new JSONObject(dataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JSONArray getDataArray(String str) {
        String dataStr = getData(str);
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                return new JSONArray(dataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取json中error_message节点内容
     */
    public static String getErrorMessage(String jsonStr) {
        // The fixed connection-failure message is returned both when parsing fails and when the
        // key is absent. A server message therefore replaces it only when error_message is
        // present.
        String error_message = "无法连接到服务器,请检查连接后再试!";
        try {
            JSONObject jsonobj = new JSONObject(jsonStr);
            if (jsonobj.has("error_message") == true) {
                error_message = jsonobj.getString("error_message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return error_message;
    }

    /**
     * 从JSONObject中取json数组
     *
     * @return 若没有，返回null
     */
    public static JSONArray optJsonArray(JSONObject obj, String name) {
        // Catching Exception also covers a null obj, so any failure yields null.
        JSONArray jsonArray = null;
        try {
            jsonArray = obj.getJSONArray(name);
        } catch (Exception e) {
        }
        return jsonArray;
    }

    /**
     * 从JSONObject中取整数
     *
     * @return 若没有，返回0
     */
    public static int optInt(JSONObject obj, String name) {
        // Missing key, non-numeric value or null obj all give 0, so a real 0 cannot be told apart
        // from absence. optDouble and optLong follow the same rule.
        int i = 0;
        try {
            i = obj.getInt(name);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * 从JSonObject中取小数
     */
    public static double optDouble(JSONObject obj, String name) {

        double d = 0;
        try {
            d = obj.getDouble(name);
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * 从JSONObject中取字符串
     *
     * @return 若没有，返回null
     */
    public static String optString(JSONObject obj, String name) {
        return optStringOrDefault(obj, name, null);
    }

    /**
     * Unlike the other getters, this one checks for null obj explicitly. The default is kept when
     * the key is absent or getString fails.
     */
    public static String optStringOrDefault(JSONObject obj, String name, String defautValue) {
        String value = defautValue;
        if (obj != null && obj.has(name)) {
            try {
                value = obj.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static long optLong(JSONObject obj, String name) {
        long l = 0;
        try {
            l = obj.getLong(name);
        } catch (Exception e) {
        }
        return l;
    }

    /**
     * 从JsonArray中取JSONObject
     *
     * @return 若没有，返回null
     */
    public static JSONObject optJsonObject(JSONArray obj, int idx) {
        // An out-of-range index, an element that is not an object or a null array all give null.
        JSONObject object = null;
        try {
            object = obj.getJSONObject(idx);
        } catch (Exception e) {
        }
        return object;
    }

    public static JSONObject parseJsonObject(String string) {
        JSONObject json = null;
        try {
            json = new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * A failed parse prints a stack trace before returning false, so isJson on array text logs one
     * trace from this check.
     */
    public static boolean isJsonObject(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                new JSONObject(jsonStr);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isJsonArray(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                new JSONArray(jsonStr);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Tries object first, then array. For example, "[1]" fails as an object and passes as an
     * array, so the result is true.
     */
    public static boolean isJson(String jsonStr) {
        return isJsonObject(jsonStr) || isJsonArray(jsonStr);
    }

    /**
     * Gives text such as {"error_code":-1,"error_message":"x"}. Putting a null message into a
     * JSONObject removes the key, so the output then has only error_code.
     */
    public static final String buildErrorJson(int error_code, String error_message) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", error_code);
            json.put("error_message", error_message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
