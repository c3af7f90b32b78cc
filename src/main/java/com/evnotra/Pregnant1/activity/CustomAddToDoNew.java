/*
 * Title-only screen built on PlainActivity with a fixed title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 添加待办
 */
public class CustomAddToDoNew extends PlainActivity {

    public CustomAddToDoNew() {
        super("添加待办");
    }
}
