package com.evnotra.Pregnant1.entity;

/**
 * One record pushed to the server: {"module":"<name>","record":{...}}.
 */
public class SyncUploadData<T> {

    public String module;
    public T record;
}
