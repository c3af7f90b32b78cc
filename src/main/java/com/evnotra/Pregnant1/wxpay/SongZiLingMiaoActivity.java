/*
 * Takes an amount from the user and pays it with WeChat for the activity id passed in the
 * "extra_data" extra. doCrazyPay turns the amount into an integer in hundredths and asks
 * WeChatPayHelper for a prepay id, and the helper tags that payment with payFrom 3. The result
 * returns as a local broadcast from WXPayEntryActivity. The receiver registered in onCreate
 * accepts only payFrom 3 and shows a success dialog or a toast. Dismissing the dialog sends the
 * ABOUT_RECEIVER broadcast and closes the screen.
 */
package com.evnotra.Pregnant1.wxpay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.activity.BaseFragmentActivity;
import com.evnotra.Pregnant1.utils.CommonUtils;
import com.evnotra.Pregnant1.utils.DeviceUtils;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 送子灵庙
 */
public class SongZiLingMiaoActivity extends BaseFragmentActivity {

    /**
     * Action sent with no extras once the success dialog is dismissed.
     */
    private static final String ABOUT_RECEIVER = "com.evnotra.Pregnant1.activity.AboutActivity.ReflashBroadcastReceiver";
    private WeChatPayHelper weChatPayHelper;
    private PayResultReceiver payResultReceiver;
    private EditText etCount;
    private String activityId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_zi_ling_miao);
        weChatPayHelper = new WeChatPayHelper(this);
        initUI();
        //注册广播
        registerCloseReceiver();
        // Read after the receiver is registered. Even when finish runs, onDestroy still
        // unregisters the receiver.
        activityId = getIntent().getStringExtra("extra_data");
        if (TextUtils.isEmpty(activityId)) {
            finish();
        }
    }

    /**
     * 注册支付结果广播接收器
     */
    private void registerCloseReceiver() {
        payResultReceiver = new PayResultReceiver();
        IntentFilter intentFilterWxReceive = new IntentFilter(WXPayEntryActivity.WXPAY_RECIVE_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, intentFilterWxReceive);
    }

    @Override
    public void initUI() {
        setTopBarTitle("送子灵庙");
        setTopBar();
        etCount = (EditText) ViewUtil.findView(this, R.id.et_count);
        // Shows the keyboard 500 ms later, from the EditText's message queue.
        etCount.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.showKeyboard(etCount, getContext());
            }
        }, 500);
    }

    public void doCrazyPay(View view) {
        // Example: "12.5" becomes 1250, while "0.004" becomes 0.4, which rounds to 0 and leads to
        // the toast. Empty or unparsable text falls back to 0.
        int count = Math.round(CommonUtils.parseFloatOrDefault(etCount.getText().toString(), 0) * 100);
        if (count > 0) {
            // The helper stores payFrom 3 for this payment, and PayResultReceiver checks that
            // value.
            weChatPayHelper.requestPrepayId(activityId, "送子灵庙", count);
        } else {
            showToast("请输入正确的金额!");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerCloseReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    /**
     * 成功后
     */
    private void showSuccesDialog() {
        // Posted through the view's queue, so the dialog is built on the UI thread.
        etCount.post(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(SongZiLingMiaoActivity.this, R.style.dialog_transparet);
                dialog.setContentView(R.layout.l_szlm_dialog);
                dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Notifies listeners of ABOUT_RECEIVER before this screen closes.
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ABOUT_RECEIVER));
                        SongZiLingMiaoActivity.this.finish();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 接收微信返回的Broadcast
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to -5 when the extra is missing. Only 0, -2 and -1 are handled, so other
            // codes show nothing.
            int payErrCode = intent.getIntExtra("payErrCode", -5);
            String payErrStr = intent.getStringExtra("payErrStr");
            int payFrom = intent.getIntExtra("payFrom", 0);
            // Drops results of payments that were started with another payFrom.
            if (payFrom != 3) return;
            if (payErrCode == 0) {
                //显示成功dialog
                showSuccesDialog();
            } else if (payErrCode == -2) {
                showToast("用户取消!");
            } else if (payErrCode == -1) {
                showToast("支付发生错误!");
            }
        }
    }
}
