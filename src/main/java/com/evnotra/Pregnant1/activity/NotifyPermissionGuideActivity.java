/*
 * PlainActivity screen that only shows its fixed top-bar title.
 */
package com.evnotra.Pregnant1.activity;

/**
 * 开启通知权限的引导
 */
public class NotifyPermissionGuideActivity extends PlainActivity {

    public NotifyPermissionGuideActivity() {
        super("开启通知");
    }
}
