/*
 * Activity that only passes its fixed title to PlainActivity.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 查询：extras "extra_data"（4 领叶酸）、"extra_boolean"
 */
public class QueryActivity extends PlainActivity {

    public QueryActivity() {
        super("查询");
    }
}
