package com.evnotra.Pregnant1.activity;

/**
 * 商城网页：extra "URL"。商城地址在此界面内直接加载（UrlOverrideHelper）
 */
public class StoreActivity extends AboutActivity {
}
