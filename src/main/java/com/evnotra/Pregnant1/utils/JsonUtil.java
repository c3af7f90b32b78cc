/*
 * Converts between JSON text and objects with one shared Gson instance, using org.json parsing to
 * check that a string is a JSON object or array before handing it to Gson. Input that fails the
 * check comes back as null; Gson errors are caught in fromJsonWithType and fromJsonReader but
 * propagate from fromJson and fromJsonList.
 */
package com.evnotra.Pregnant1.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json相关转换。<br/>
 * 基于Gson。
 * <br/>
 */
public class JsonUtil{
	
	private static Gson gson = new Gson();
	
/**
 * 判断所给的字符串是否为json
 */
	public static boolean isJson( String str ){
		// Null, empty or non-JSON text gives false; both {} and [] give true.
		return isJsonArray(str) || isJsonObject(str);
	}
/**
 * 判断所给的字符串的json是不是json对象(json是{})
 */
	public static boolean isJsonObject( String str ){
		boolean flag = true;
		if(TextUtils.isEmpty(str)) 
			flag = false;
		if(flag){
			try{
				new JSONObject(str);
			}catch( JSONException e ){
				flag = false;
			}
		}
		return flag;
	}
/**
 * 判断所给的字符串的json是不是json数组(json是[])
 */
	public static boolean isJsonArray( String str ){
		boolean flag = true;
		if(TextUtils.isEmpty(str)) 
			flag = false;
		if(flag){
			try{
				new JSONArray(str);
			}catch( JSONException e ){
				flag = false;
			}
		}
		return flag;
	}


    public static <T> T fromJson( String json , Class<T> classOfT ){
        Logger2.debug("test", "is json? "+isJson(json));
        if( !isJson(json) )
            return null;
        return gson.fromJson(json, classOfT);
    }

/**
 * 从json转换
 */
	public static <T> T fromJsonWithType(String json,Type typeOfSrc){
		T result = null;
		if( isJson(json) ){
			try{
				result = gson.fromJson(json, typeOfSrc);
			}catch(JsonParseException e){
				e.printStackTrace();
			}
		}
		return result;
	}
/**
 * 从对象json数组转换
 */
	public static <T> List<T> fromJsonList(String json,Type typeOfSrc){
		// Object text also passes, and Gson then decides against typeOfSrc.
		if(isJson(json) || isJsonArray(json))
			return gson.fromJson(json, typeOfSrc);
		return null;
	}
/**
 * 转json字符串
 */
	public static String toJson(Object object){
		if( object != null ){
			if( object instanceof String ){
				// A String is returned unchanged, not encoded, so abc comes back as abc rather
				// than as a quoted JSON string.
				return (String)object;
			} else if( object instanceof JSONObject || object instanceof JSONArray ){
                return object.toString();
            }else
				return gson.toJson(object);
		}
		return null;
	}

    public static <T> T fromJsonReader( Reader reader, Type type ){
        T ret = null;
        try {
            // No isJson check here; a syntax or read error gives null.
            ret = gson.fromJson(reader, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
