/*
 * Robolectric test of a donation. The activity sends the entered amount and the activity id from
 * its launch extra to the server started by TestHost, which stores an unpaid order. The activity
 * then starts WXPayEntryActivity, whose outcome is shown as a toast.
 */
package com.evnotra.Pregnant1.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.TestHost;
import com.evnotra.Pregnant1.wxapi.WXPayEntryActivity;
import com.evnotra.server.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongZiLingMiaoActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets the server whose store the order assertions read.
        server = TestHost.server();
    }

    @Test
    public void aDonationGetsAPrepayIdAndComesBackUnpaid() throws Exception {
        SongZiLingMiaoActivity activity = Robolectric.buildActivity(SongZiLingMiaoActivity.class,
                new Intent().putExtra("extra_data", "act-7")).setup().get();
        ((EditText) activity.findViewById(R.id.et_count)).setText("2.10");
        activity.findViewById(R.id.btn_pay).performClick();

        Intent answer = null;
        // Polls up to 500 times at 20 ms each, about 10 s of real time, running the main looper
        // every round until the activity has started its next activity.
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answer = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(answer);
        assertEquals(1, server.store.orders.size());
        JsonObject order = server.store.orders.get(0);
        // The 2.10 entered becomes 210, the amount in hundredths.
        assertEquals("210", order.get("total_fee").getAsString());
        assertEquals("act-7", order.get("activityid").getAsString());
        assertEquals("NOTPAY", order.get("trade_state").getAsString());

        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Opening the payment screen with the intent the activity produced, with no payment made,
        // ends in the toast below, and the donation screen stays open.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户取消!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
