/*
 * Shows a notice with a single confirm button. Title, message and cartoon flag are fields set
 * through setters before the dialog is shown, and onCreateView reads them once, so later changes
 * do not reach the screen. A confirm click either hands the fragment to the listener, which then
 * has to dismiss it, or dismisses it directly.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

/**
 * 提示对话框：只有一个确定按钮。设置了确认监听时由监听处理（关闭对话框），否则点击即关闭
 */
public class ConfirmDialogFragment extends DialogFragment {

    public interface OnComfirmClickListener {
        void onComfirmed(Fragment fragment);
    }

    private String dialogTitle;
    private String dialogMessage;
    private int cartoonPic;
    private OnComfirmClickListener onComfirmClickListener;

    public static ConfirmDialogFragment newInstance() {
        return new ConfirmDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_confirm, container, false);
        // A null or empty title leaves the title view as the layout has it; only a non-empty title
        // is written and made visible.
        if (!TextUtils.isEmpty(dialogTitle)) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(dialogTitle);
            tvTitle.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.tv_message)).setText(dialogMessage);
        // Any positive value reveals the cartoon view; 0 or a negative value leaves its visibility
        // as the layout sets it.
        if (cartoonPic > 0) {
            view.findViewById(R.id.iv_cartoon).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch does not dismiss, so with a listener set the dialog stays open until
                // the listener closes it.
                if (onComfirmClickListener != null) {
                    onComfirmClickListener.onComfirmed(ConfirmDialogFragment.this);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        return view;
    }

    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    public void setDialogMessage(String message) {
        this.dialogMessage = message;
    }

    /**
     * @param cartoonPic 0 不显示卡通图
     */
    public void setCartoonPic(int cartoonPic) {
        this.cartoonPic = cartoonPic;
    }

    public void setOnComfirmClickListener(OnComfirmClickListener listener) {
        this.onComfirmClickListener = listener;
    }
}
