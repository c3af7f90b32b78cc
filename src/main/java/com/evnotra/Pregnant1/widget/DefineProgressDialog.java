/*
 * A Dialog that inflates the d_progress layout in onCreate. It shows the message given at
 * construction in tv_message only when that message is non-empty.
 */
package com.evnotra.Pregnant1.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;

/**
 * 进度对话框：转圈和可选的提示文字
 */
public class DefineProgressDialog extends Dialog {

    private final String message;

    public DefineProgressDialog(Context context, String message) {
        super(context, R.style.DialogNoTitle);
        this.message = message;
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d_progress);
        // For a null or empty message, the text view's visibility is left as the layout defines
        // it.
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = (TextView) findViewById(R.id.tv_message);
            tvMessage.setText(message);
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 立即关闭
     */
    public void dismissNow() {
        dismiss();
    }
}
