/*
 * Drives AlipayHelper.pay2 with a signed order inside a Robolectric activity and checks which of
 * the three listener callbacks the payment result reaches. The result arrives asynchronously, so
 * the test keeps running the main looper until some callback has recorded something.
 */
package com.evnotra.Pregnant1.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evnotra.Pregnant1.entity.AlipayOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlipayHelperTest {

    @Test
    public void anAlipayPaymentComesBackUnpaid() throws Exception {
        // Each callback appends its own label, so the final list shows both which callback ran and
        // that exactly one entry was recorded.
        final List<String> results = new ArrayList<String>();
        AlipayHelper helper = new AlipayHelper(Robolectric.buildActivity(Activity.class).setup().get());
        helper.setOnAlipayResultListener(new AlipayHelper.OnAlipayResultListener() {
            public void paySuccess() {
                results.add("paid");
            }

            public void payConfirming() {
                results.add("confirming");
            }

            public void payFailed() {
                results.add("unpaid");
            }
        });
        AlipayOrder order = new AlipayOrder();
        order.out_trade_no = "o1";
        order.total_fee = "2.10";
        order.sign = "s";
        order.sign_type = "RSA";
        helper.pay2(order);
        // Up to 500 rounds of 10 ms, about five seconds, are allowed for the callback to be
        // posted; the loop stops as soon as a label is recorded.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[unpaid]", results.toString());
    }
}
