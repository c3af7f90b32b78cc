/*
 * Shows the gift notice and routes every way of closing it, the close button included, through the
 * dialog's cancel, so onCancel is the one place that informs the optional public onCancelListener.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnotra.Pregnant1.R;

/**
 * 记录怀孕后的好孕大礼包提示。按钮、返回键和点外部都以取消关闭，交给onCancelListener
 */
public class GetPregnantBigGiftDialogFragment extends DialogFragment {

    public DialogInterface.OnCancelListener onCancelListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_pregnant_big_gift, container, false);
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rather than dismiss, so the button reaches onCancel just as the back key
                // and outside touches do.
                getDialog().cancel();
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is read at cancel time, so it may be assigned after the dialog is shown.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
