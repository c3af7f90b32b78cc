package com.evnotra.Pregnant1.entity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.evnotra.Pregnant1.utils.AnalyticsUtil;
import com.evnotra.Pregnant1.utils.JsonHelper;
import com.evnotra.Pregnant1.utils.Logger2;

import org.json.JSONObject;

/**
 * The JS bridge of the app's web pages ("window.Crazy"). A page hands over what it offers to share
 * through getJson; when a share was asked for (isShowShareDialog), the share sheet opens.
 */
public class LocalObject {

    private static final String TAG = "LocalObject";

    /** Set when the page asked to share, cleared when a page finished loading. */
    public static boolean isShowShareDialog = false;

    private final Activity activity;
    private final WebView webView;
    private final String umengKey;
    private ShareContent shareContent;

    public LocalObject(Activity activity, WebView webView, String umengKey) {
        this.activity = activity;
        this.webView = webView;
        this.umengKey = umengKey;
    }

    /**
     * Takes the page's share JSON. With isDefault the page gave no share content of its own, so an
     * empty url or title is taken from the page itself. Runs on the UI thread, as the WebView needs.
     */
    @JavascriptInterface
    public void getJson(final String json, final boolean isDefault) {
        final JSONObject data = JsonHelper.parseJsonObject(json);
        if (data == null || activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareContent share = ShareContent.fromJson(data);
                if (isDefault && webView != null) {
                    if (TextUtils.isEmpty(share.url)) {
                        share.url = webView.getUrl();
                    }
                    if (TextUtils.isEmpty(share.title)) {
                        share.title = webView.getTitle();
                    }
                }
                shareContent = share;
                if (isShowShareDialog) {
                    handle(share);
                }
            }
        });
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    private void handle(ShareContent share) {
        if (ShareContent.WebType.webShare.toString().equals(share.type)) {
            StringBuilder text = new StringBuilder();
            for (String part : new String[]{share.title, share.content, share.url}) {
                if (!TextUtils.isEmpty(part)) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(part);
                }
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, share.title);
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            activity.startActivity(Intent.createChooser(intent, share.title));
            if (!TextUtils.isEmpty(umengKey)) {
                AnalyticsUtil.onEventWithParam(umengKey, "分享", TextUtils.isEmpty(share.url) ? "" : share.url);
            }
        } else {
            // WeChat sign-in needs the WeChat SDK, which this build does not have.
            Logger2.debug(TAG, "unhandled web action: " + share.type);
        }
    }
}
