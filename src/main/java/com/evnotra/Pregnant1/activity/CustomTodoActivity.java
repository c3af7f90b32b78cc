/*
 * PlainActivity screen whose only content is its fixed title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 我的待办
 */
public class CustomTodoActivity extends PlainActivity {

    public CustomTodoActivity() {
        super("我的待办");
    }
}
