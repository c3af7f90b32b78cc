/*
 * Receives the dialog and its trimmed input when confirm is pressed.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.support.v4.app.DialogFragment;

/**
 * 输入框对话框确定时交出输入的内容
 */
public interface onValueSetListener {
    void onValueSet(DialogFragment dialog, String input);
}
