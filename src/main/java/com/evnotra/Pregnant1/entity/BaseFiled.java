package com.evnotra.Pregnant1.entity;

/**
 * The server's reply envelope {"error_code":0,"error_message":"","data":{...}} with an object as
 * data. Gson maps the keys to these field names.
 */
public class BaseFiled<T> implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int error_code;
    public String error_message;
    public T data;
}
