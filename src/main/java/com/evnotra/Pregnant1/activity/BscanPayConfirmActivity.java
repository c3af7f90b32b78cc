/*
 * Payment confirmation that shows the service price from the extra_data bundle. When pay is
 * pressed, it builds an AlipayOrder from that bundle's service id and price and passes it to
 * AlipayHelper.pay2.
 */
package com.evnotra.Pregnant1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.alipay.AlipayHelper;
import com.evnotra.Pregnant1.entity.AlipayOrder;
import com.evnotra.Pregnant1.utils.ViewUtil;

/**
 * B超付款确认：extra "extra_data" 为Bundle（serve_id、serve_price），确认后用支付宝付款，结果由 AlipayHelper 提示
 */
public class BscanPayConfirmActivity extends BaseFragmentActivity {

    private Bundle serve;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_bscan_pay_confirm);
        serve = getIntent().getBundleExtra("extra_data");
        initUI();
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle("确认付款");
        ((TextView) ViewUtil.findView(this, R.id.tv_price)).setText(serve.getString("serve_price"));
        ViewUtil.findViewAndBindClick(this, R.id.btn_pay, this);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button is bound to this listener in this class, so the clicked view is not
        // checked.
        AlipayOrder order = new AlipayOrder();
        order.out_trade_no = serve.getString("serve_id");
        order.total_fee = serve.getString("serve_price");
        order.sign = ""; // 页面只给出服务id和价格，订单未签名
        new AlipayHelper(this).pay2(order);
    }
}
