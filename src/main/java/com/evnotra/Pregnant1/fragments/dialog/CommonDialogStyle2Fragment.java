/*
 * Builds a two-button dialog with an optional picture, head image and close icon, using chained
 * setters that only store values. onCreateView applies them to the d_common_style2 layout, so
 * every setter must run before the view is created. The title, picture, head and close icon stay
 * hidden unless set. The head image is loaded through ImageRequestBuilder, with the default
 * resource used while loading, when empty and on failure. Either button reports whether it was the
 * left one and then dismisses. The close icon dismisses without calling the listener.
 */
package com.evnotra.Pregnant1.fragments.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.https.ImageRequestBuilder;

/**
 * 通用对话框（样式2）：头像或图片、标题、内容、关闭按钮和左右两个按钮。左按钮文字为空时不显示左按钮
 */
public class CommonDialogStyle2Fragment extends DialogFragment implements View.OnClickListener {

    public interface onDialogButtonClickListener {
        void onButtonClick(CommonDialogStyle2Fragment dialog, boolean isLeftClick);
    }

    private String title;
    private String message;
    private int showPicRes;
    private boolean showExitBtn;
    private String leftButtonText;
    private String rightButtonText;
    private Integer leftButtonTextColor;
    private String headImgUrl;
    private int headDefaultRes;
    private onDialogButtonClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogNoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_common_style2, container, false);
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        // showPicRes 0 means no picture; any other id is set on iv_pic and shown.
        if (showPicRes != 0) {
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            ivPic.setImageResource(showPicRes);
            ivPic.setVisibility(View.VISIBLE);
        }
        // Either a url or a default resource is enough to show the head. A null url is still
        // passed to the builder together with the default.
        if (headImgUrl != null || headDefaultRes != 0) {
            ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
            ivHead.setVisibility(View.VISIBLE);
            ImageRequestBuilder.create(getActivity()).url(headImgUrl).loadingImage(headDefaultRes)
                    .emptyImage(headDefaultRes).failImage(headDefaultRes).into(ivHead);
        }
        View exit = view.findViewById(R.id.iv_exit);
        // The close icon gets this click listener only when it is shown. onClick tells it apart by
        // its id so that the callback is skipped.
        if (showExitBtn) {
            exit.setVisibility(View.VISIBLE);
            exit.setOnClickListener(this);
        }
        Button btnLeft = (Button) view.findViewById(R.id.btn_left);
        Button btnRight = (Button) view.findViewById(R.id.btn_right);
        if (leftButtonText != null) {
            btnLeft.setText(leftButtonText);
            // null keeps the layout's text and button. An empty string sets empty text and also
            // hides the left button, leaving only the right one.
            if (leftButtonText.length() == 0) {
                btnLeft.setVisibility(View.GONE);
            }
        }
        if (rightButtonText != null) {
            btnRight.setText(rightButtonText);
        }
        // Unlike CommonDialogFragment, there is no color-resource fallback here; null keeps the
        // layout's color.
        if (leftButtonTextColor != null) {
            btnLeft.setTextColor(leftButtonTextColor);
        }
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Closing through the exit icon reports nothing, so a caller waiting on the listener gets
        // no callback. The left flag is true only for btn_left.
        if (v.getId() != R.id.iv_exit && listener != null) {
            listener.onButtonClick(this, v.getId() == R.id.btn_left);
        }
        // Runs on every click, including the exit icon, and still works when the host's state has
        // already been saved.
        dismissAllowingStateLoss();
    }

    public CommonDialogStyle2Fragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogStyle2Fragment setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialogStyle2Fragment setShowPicRes(int picRes) {
        this.showPicRes = picRes;
        return this;
    }

    public CommonDialogStyle2Fragment setShowExitBtn(boolean showExitBtn) {
        this.showExitBtn = showExitBtn;
        return this;
    }

    public CommonDialogStyle2Fragment setLeftButtonText(String text) {
        this.leftButtonText = text;
        return this;
    }

    public CommonDialogStyle2Fragment setRightButtonText(String text) {
        this.rightButtonText = text;
        return this;
    }

    public CommonDialogStyle2Fragment setLeftButtonTextColor(int color) {
        this.leftButtonTextColor = color;
        return this;
    }

    /**
     * 头像，加载中或失败时显示defaultRes
     */
    public CommonDialogStyle2Fragment setHeadImgUrl(String url, int defaultRes) {
        // The url may be null as long as defaultRes is non-zero; either one makes the head
        // visible.
        this.headImgUrl = url;
        this.headDefaultRes = defaultRes;
        return this;
    }

    public CommonDialogStyle2Fragment setOnDialogButtonClickListener(onDialogButtonClickListener listener) {
        this.listener = listener;
        return this;
    }
}
