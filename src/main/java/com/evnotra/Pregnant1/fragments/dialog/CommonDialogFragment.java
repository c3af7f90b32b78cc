/*
 * Builds a two-button dialog through chained setters that only store values. onCreateView applies
 * those values to the d_common layout, so every setter must run before the view is created. The
 * title and the cartoon stay hidden unless given. Button texts and the left color keep the
 * layout's defaults when unset. Either button calls the listener with whether the left one was
 * pressed, then closes the dialog.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

/**
 * 通用对话框：标题、内容、卡通图和左右两个按钮，点击任一按钮回调后关闭
 */
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface onDialogButtonClickListener {
        void onButtonClick(CommonDialogFragment dialog, boolean isLeftButtonClick);
    }

    private String title;
    private CharSequence message;
    private int cartoonPic;
    private String leftButtonText;
    private String rightButtonText;
    private Integer leftTextColor;
    private int leftTextColorRes;
    private onDialogButtonClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_common, container, false);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        // Any positive cartoonPic makes iv_cartoon visible; 0 or a negative value leaves it
        // hidden.
        if (cartoonPic > 0) {
            view.findViewById(R.id.iv_cartoon).setVisibility(View.VISIBLE);
        }
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);
        if (leftButtonText != null) {
            btnLeft.setText(leftButtonText);
        }
        if (rightButtonText != null) {
            btnRight.setText(rightButtonText);
        }
        // A direct color from setLeftTextColor wins over a color resource. leftTextColor is an
        // Integer so that null can mean unset, while a resource id of 0 means no resource.
        if (leftTextColor != null) {
            btnLeft.setTextColor(leftTextColor);
        } else if (leftTextColorRes != 0) {
            btnLeft.setTextColor(getResources().getColor(leftTextColorRes));
        }
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Only btn_left and btn_right are registered, so false always means the right button.
            listener.onButtonClick(this, v.getId() == R.id.btn_left);
        }
        // Dismisses even when no listener is set. Allowing state loss lets the dialog close after
        // the host has saved its state, instead of throwing.
        dismissAllowingStateLoss();
    }

    public CommonDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogFragment setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * @param cartoonPic 0 不显示卡通图
     */
    public CommonDialogFragment setCartoonPic(int cartoonPic) {
        this.cartoonPic = cartoonPic;
        return this;
    }

    public CommonDialogFragment setLeftButtonText(String text) {
        this.leftButtonText = text;
        return this;
    }

    public CommonDialogFragment setRightButtonText(String text) {
        this.rightButtonText = text;
        return this;
    }

    public CommonDialogFragment setLeftTextColor(int color) {
        this.leftTextColor = color;
        return this;
    }

    /**
     * The id is resolved through getResources() only in onCreateView, and only when no direct
     * color was set.
     */
    public CommonDialogFragment setLeftTextColorRes(int colorRes) {
        this.leftTextColorRes = colorRes;
        return this;
    }

    public CommonDialogFragment setOnDialogButtonClickListener(onDialogButtonClickListener listener) {
        this.listener = listener;
        return this;
    }
}
