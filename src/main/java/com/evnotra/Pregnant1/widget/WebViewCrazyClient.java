/*
 * Sets up a WebView for JavaScript, DOM and database storage, a custom user agent and a JavaScript
 * bridge named "Crazy", then serves as its page-lifecycle client. Page start and page finish
 * toggle an optional loading spinner, inject script data again and update mWebStauts. On finish,
 * toShare passes the page's share JSON back through the bridge, and the optional Handler receives
 * a status message and then the page title. Load errors clear the static TASK_SITIATION flag,
 * which every instance shares, and report it through the same status message. URL overriding is
 * handed to a UrlOverrideHelper created at the end of init.
 */
package com.evnotra.Pregnant1.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.entity.LocalObject;
import com.evnotra.Pregnant1.entity.ShareContent;
import com.evnotra.Pregnant1.https.HttpClientProvider;
import com.evnotra.Pregnant1.utils.Logger2;
import com.evnotra.Pregnant1.utils.UrlOverrideHelper;
import com.evnotra.Pregnant1.utils.WebViewJsInjector;

@SuppressLint("JavascriptInterface")
public class WebViewCrazyClient extends WebViewClient {

    /**
     * Message "what" for status messages, whose obj is the current TASK_SITIATION; title messages
     * use what 1.
     */
    public static final int HANDLER_WHAT_WEBSTATUS = 2;
    public static final String TAG = "WebViewCrazyClient";
    /**
     * Static, so one value is shared by every instance; onReceivedError sets it false and every
     * later status message carries it. Nothing in this class sets it back to true.
     */
    public static boolean TASK_SITIATION = true;
    public ImageView ivLoading;
    public ShareContent.WebStauts mWebStauts;
    public WebView mWebView;
    protected Activity mActivity;
    private LocalObject jsObject;
    /**
     * Loaded only when a loading ImageView is supplied, and only used while ivLoading is non-null.
     */
    private Animation mRefreshAnimation = null;
    private UrlOverrideHelper overrideUrlHelper;
    private Handler handler;
    /**
     * Passed to LocalObject and UrlOverrideHelper; init replaces an empty or null key with
     * "WebView".
     */
    private String umengKey = "";
    private String mLoadUrl = "";

    public WebViewCrazyClient(Activity mActivity, WebView mWebView,
                              String loadUrl, ImageView ivLoading,
                              @Nullable Handler mHandler, String umengKey) {

        // May stay null; every callback checks it before sending messages.
        handler = mHandler;
        // Must be assigned before init, because init reads it for the default and for the bridge
        // and helper.
        this.umengKey = umengKey;
        // Loads loadUrl at once; the other constructor can defer the load.
        init(mActivity, mWebView, loadUrl, ivLoading, false);
    }

    /**
     * With isDelayLoad true the initial loadUrl is skipped, and the caller loads the page later.
     */
    public WebViewCrazyClient(Activity mActivity, WebView mWebView,
                              String loadUrl, ImageView ivLoading,
                              @Nullable Handler mHandler, String umengKey, boolean isDelayLoad) {

        handler = mHandler;
        this.umengKey = umengKey;
        init(mActivity, mWebView, loadUrl, ivLoading, isDelayLoad);
    }

    /**
     * Stores the views, applies the WebView settings, installs the back-key handler, user agent
     * and bridge, optionally loads the URL and finally builds the URL helper.
     */
    public void init(Activity mActivity, WebView mWebView, String loadUrl, ImageView ivLoading, boolean isDelayLoad) {
        if (ivLoading != null) {
            this.ivLoading = ivLoading;
            mRefreshAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.loading_animation);
        }
        if (TextUtils.isEmpty(this.umengKey))
            this.umengKey = "WebView";
        mLoadUrl = loadUrl;
        mWebStauts = ShareContent.WebStauts.START;
        this.mActivity = mActivity;
        this.mWebView = mWebView;
        WebSettings mWebSettings = this.mWebView.getSettings();
        // Registers this object as the client, so the callbacks below run for this WebView.
        this.mWebView.setWebViewClient(this);
        // App-private "database" directory used as the WebView database path.
        String dir = mActivity.getDir("database", Context.MODE_PRIVATE)
                .getPath();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDatabasePath(dir);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);

        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSupportMultipleWindows(true);
        // Consumes Back key-down only while WebView history can go back. Otherwise it returns
        // false, so the Back press reaches the activity.
        this.mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mWebView.goBack();
                    handled = true;
                }
                return handled;
            }
        });
        this.mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Builds the user agent from the WebView's default string.
        String ua = HttpClientProvider.buildUserAgent(mActivity, mWebView.getSettings().getUserAgentString());
        Logger2.error("webview-ua=" + ua);
        mWebSettings.setUserAgentString(ua);
        jsObject = new LocalObject(this.mActivity, this.mWebView, this.umengKey);
        // Visible to page script as window.Crazy, and toShare's script calls this name.
        this.mWebView.addJavascriptInterface(jsObject, "Crazy");
        if (!isDelayLoad) {
            this.mWebView.loadUrl(loadUrl);
        }
        overrideUrlHelper = UrlOverrideHelper.create(mActivity, mWebView, umengKey);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Every navigation decision comes from the helper's return value: true means the WebView
        // does not load the URL.
        return overrideUrlHelper.shouldOverrideUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Status messages go out before the spinner is hidden and before the script is injected.
        mWebStauts = ShareContent.WebStauts.FINISH;
        if (handler != null) {
            Logger2.debug("test4","onPageFinished: "+TASK_SITIATION);
            handler.obtainMessage(HANDLER_WHAT_WEBSTATUS, TASK_SITIATION).sendToTarget();
        }
        if (ivLoading != null) {
            ivLoading.setVisibility(View.GONE);
            ivLoading.clearAnimation();
        }
        // Injected here and again in onPageStarted.
        WebViewJsInjector.injectJsData(mActivity, view);
        LocalObject.isShowShareDialog = false;
        // Runs after the flag reset, so each finished page runs the share script.
        toShare();
        if (handler != null) {
            // what 1 carries the page title as obj, sent after the what 2 status message.
            handler.obtainMessage(1, view.getTitle()).sendToTarget();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        mWebStauts = ShareContent.WebStauts.START;
        if (ivLoading != null) {
            ivLoading.setVisibility(View.VISIBLE);
            // Uses the animation loaded in init, which exists whenever ivLoading is non-null.
            ivLoading.startAnimation(mRefreshAnimation);
        }
        WebViewJsInjector.injectJsData(mActivity, view);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        mWebStauts = ShareContent.WebStauts.ERROR;
        // Set before the message is sent, so the Handler receives false.
        TASK_SITIATION = false;
        if (handler != null) {
            Logger2.debug("test4", "onReceivedError: " + TASK_SITIATION);
            handler.obtainMessage(HANDLER_WHAT_WEBSTATUS, TASK_SITIATION).sendToTarget();
        }
        if (ivLoading != null) {
            ivLoading.setVisibility(View.GONE);
            ivLoading.clearAnimation();
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Shows a dialog and leaves the choice to the user: Cancel calls sslHandler.cancel and shows a
     * toast, and Continue calls proceed.
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("不安全的证书");
        builder.setMessage("您正在访问一个证书无效的地址,确定要继续访问吗?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslHandler.cancel();
                Toast.makeText(mActivity, "取消访问!", Toast.LENGTH_LONG).show();
            }
        });
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sslHandler.proceed();
            }
        });
        builder.show();
    }

    /**
     * Runs script in the page. If an element with id "share" has non-empty innerHTML, that text
     * goes to window.Crazy.getJson with false. Otherwise a default webShare JSON with four share
     * types and empty fields goes with true.
     */
    public void toShare() {
        String loadUrl = "javascript:if(document.getElementById('share')&&document.getElementById('share').innerHTML){" +
                "window.Crazy.getJson(document.getElementById('share').innerHTML,false);" +
                "}else{" +
                "window.Crazy.getJson('{\"type\":\"webShare\",\"shareList\": [\"ShareTypeSinaWeibo\",\"ShareTypeQQSpace\",\"ShareTypeWeixinSession\",\"ShareTypeWeixinTimeline\"],\"content\":\"\",\"url\":\"\",\"title\":\"\",\"description\":\"\",\"image\":\"\"}',true)" +
                "};";
        Logger2.debug(TAG, "toShare-->" + loadUrl);
        mWebView.loadUrl(loadUrl);
    }

    public LocalObject getJsObject() {
        return jsObject;
    }
}
