package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.https.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BscanPayConfirmActivityTest {

    @Test
    public void thePagesBscanPayActionConfirmsThePriceAndPaysByAlipayUnpaid() throws Exception {
        // The page is opened on ApiUrls.webUrl plus "bscan", with the URL and TITLE extras
        // AboutActivity reads.
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("URL", ApiUrls.webUrl + "bscan").putExtra("TITLE", "B超")).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.wv_content);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // a broken action opens nothing
        client.shouldOverrideUrlLoading(webView, "fkzr://" + Uri.encode("{\"type\":\"goToBscanPay\",\"serve_id\""));
        assertNull(shadowOf(page).getNextStartedActivity());

        client.shouldOverrideUrlLoading(webView, "fkzr://" + Uri.encode("{\"type\":\"goToBscanPay\",\"serve_id\":\"s1\",\"serve_price\":\"9.9\"}"));
        // The confirm screen is built from the intent the page started, so it receives serve_id
        // and serve_price as sent.
        BscanPayConfirmActivity confirm = Robolectric.buildActivity(BscanPayConfirmActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("9.9", ((TextView) confirm.findViewById(R.id.tv_price)).getText().toString());
        confirm.findViewById(R.id.btn_pay).performClick();
        // Waits up to 500 times 10 ms, idling the main looper each time, until any toast is shown.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
