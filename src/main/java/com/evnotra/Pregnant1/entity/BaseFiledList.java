package com.evnotra.Pregnant1.entity;

import java.util.List;

/**
 * The server's reply envelope with an array as data: {"error_code":0,"error_message":"","data":[...]}.
 */
public class BaseFiledList<T> implements JsonTag {

    private static final long serialVersionUID = 1L;

    public int error_code;
    public String error_message;
    public List<T> data;
}
