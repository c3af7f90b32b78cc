/*
 * Told, with the fragment, after a dialog fragment is dismissed.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.support.v4.app.DialogFragment;

public interface OnDialogDismissListener {
    void onDialogDismiss(DialogFragment dialog);
}
