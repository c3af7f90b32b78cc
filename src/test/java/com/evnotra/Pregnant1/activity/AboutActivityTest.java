/*
 * Checks that ActivityLauncher.openWebPage starts AboutActivity with the given title and URL. The
 * opened page must show the title, load the URL into its WebView, and reload once when a local
 * broadcast with its receiver's action arrives.
 */
package com.evnotra.Pregnant1.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.https.ApiUrls;
import com.evnotra.Pregnant1.utils.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aWebPageFromTheLauncherLoadsItsUrlAndReloadsOnTheTempleBroadcast() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String url = ApiUrls.BASE_URL + "/help.html";
        ActivityLauncher.openWebPage(host, "帮助", url);
        // The started intent is read from the host's shadow and reused below, so the page receives
        // exactly the extras the launcher put in.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("帮助", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView webView = (WebView) page.findViewById(R.id.wv_content);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // the temple's donation dialog (wxpay/SongZiLingMiaoActivity) asks the open page to reload
        LocalBroadcastManager.getInstance(page)
                .sendBroadcast(new Intent("com.evnotra.Pregnant1.activity.AboutActivity.ReflashBroadcastReceiver"));
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // reload count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }
}
