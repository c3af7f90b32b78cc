/*
 * Checks WebViewCrazyClient end to end. Building it loads the page, turns on JavaScript and sets a
 * user agent with its own prefix. On each page start and finish it injects the saved access token
 * and then the phone's data as javascript: URLs. The subclassed WebView records every loadUrl in
 * order, and the Handler keeps copies of the messages the client sends; both lists are read after
 * the main looper is idled. Last, the page's answer arrives through the "Crazy" JavaScript
 * interface, and the test reads the share content back from it.
 */
package com.evnotra.Pregnant1.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evnotra.Pregnant1.entity.LocalObject;
import com.evnotra.Pregnant1.entity.User;
import com.evnotra.Pregnant1.widget.WebViewCrazyClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewJsInjectorTest {

    @Test
    public void theTokenAndPhoneInfoReachThePageWhenItLoads() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        User user = new User();
        user.uid = 5;
        user.access_token = "tok-e12";
        // The token injected later is the one saved here, read back through SharedPreferencesUtil.
        new SharedPreferencesUtil(activity).saveUser(user);
        final List<String> loaded = new ArrayList<String>();
        WebView webView = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                // Records each URL before passing it on, so javascript: loads are seen whatever
                // the shadow WebView does with them.
                loaded.add(url);
                super.loadUrl(url);
            }
        };
        final List<Message> messages = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain makes a copy because the looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };

        // The constructor loads the page URL at once, which becomes entry 0 of the recorded loads.
        new WebViewCrazyClient(activity, webView, "http://page.example/a.html", null, handler, "活动");
        assertEquals("http://page.example/a.html", loaded.get(0));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getUserAgentString().startsWith("bz-crazy-android-"));

        // The WebView's calls as the page loads.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, "http://page.example/a.html", null);
        client.onPageFinished(webView, "http://page.example/a.html");
        // Idling runs everything posted to the main looper, including the client's messages and
        // any loads it posted.
        shadowOf(Looper.getMainLooper()).idle();
        // On start and again on finish: the token, then the phone's data.
        assertEquals("javascript:var crazyjson='{\"access_token\":\"tok-e12\"}'", loaded.get(1));
        // Load order: 0 the page, 1 the token on start, 2 the phone data, 3 the token again on
        // finish, 5 the request for share content; entry 4 is not checked.
        assertEquals(loaded.get(1), loaded.get(3));
        String info = loaded.get(2);
        assertTrue(info, info.startsWith("javascript:var crazyPhoneInformation='") && info.endsWith("'"));
        // Drops the javascript prefix and the single quotes around the value, leaving plain JSON.
        JSONObject phone = new JSONObject(info.substring(info.indexOf('\'') + 1, info.length() - 1));
        assertEquals("Android", phone.getString("mobile"));
        assertEquals(DeviceUtils.getAppVersionName(activity), phone.getString("appversion"));
        assertEquals(new SharedPreferencesUtil(activity).getTimeZone(), phone.getInt("timezone"));
        // Then the page is asked for its share content, and the screen learns the load went well.
        assertTrue(loaded.get(5).contains("window.Crazy.getJson"));
        // The first message reports the load status as true; the second only has its what value of
        // 1 checked.
        assertEquals(WebViewCrazyClient.HANDLER_WHAT_WEBSTATUS, messages.get(0).what);
        assertEquals(Boolean.TRUE, messages.get(0).obj);
        assertEquals(1, messages.get(1).what);

        // The page's answer comes back through the "Crazy" bridge.
        LocalObject bridge = (LocalObject) shadowOf(webView).getJavascriptInterface("Crazy");
        bridge.getJson("{\"type\":\"webShare\",\"title\":\"好孕\",\"url\":\"http://page.example/a.html\"}", false);
        // Idled so any work the bridge posted to the main looper finishes before the share content
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("好孕", bridge.getShareContent().title);
    }
}
