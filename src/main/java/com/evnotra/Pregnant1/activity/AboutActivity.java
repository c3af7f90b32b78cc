/*
 * Shows a web page in a WebView and hands the URL, loading image, handler and stats name to
 * WebViewCrazyClient, which posts the loaded page's title back through the handler. When a
 * category is given, page statistics bracket the visible lifetime. The page reloads on a local
 * broadcast, and also on resume when the caller asked for it. A new intent delivered to the
 * existing instance loads its URL.
 */
package com.evnotra.Pregnant1.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evnotra.Pregnant1.R;
import com.evnotra.Pregnant1.utils.ViewUtil;
import com.evnotra.Pregnant1.widget.WebViewCrazyClient;
import com.evnotra.bury.StatisticsAgent;

/**
 * 网页：extras "URL" 地址，"TITLE" 加载时的标题（加载完成后换成网页标题），"UMENG" 统计名，
 * "Category" 页面统计的类别，"is_resume_load" 回到界面时重新加载
 */
public class AboutActivity extends BaseFragmentActivity {

    /** 收到此广播时重新加载网页 */
    public static final String ACTION_REFLASH = "com.evnotra.Pregnant1.activity.AboutActivity.ReflashBroadcastReceiver";

    protected WebView webView;
    private String url;
    private String category;
    private boolean isResumeLoad;
    /**
     * Skips a reload on the first onResume, which follows onCreate while the initial load is still
     * running.
     */
    private boolean isFirstResume = true;
    /**
     * Registered in onCreate and unregistered in onDestroy through LocalBroadcastManager, so it
     * hears only broadcasts sent inside this process.
     */
    private final ReflashBroadcastReceiver reflashReceiver = new ReflashBroadcastReceiver();

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // what 1: 网页加载完成，obj 为网页标题
            if (msg.what == 1 && msg.obj instanceof String && !TextUtils.isEmpty((String) msg.obj)) {
                // Empty or non-string titles are ignored, which keeps the title taken from the
                // TITLE extra.
                setTopBarTitle((String) msg.obj);
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_web);
        Intent intent = getIntent();
        url = intent.getStringExtra("URL");
        category = intent.getStringExtra("Category");
        isResumeLoad = intent.getBooleanExtra("is_resume_load", false);
        initUI();
        // initUI must run first so that webView is assigned before it is handed to the client.
        new WebViewCrazyClient(this, webView, url, (ImageView) ViewUtil.findView(this, R.id.iv_loading),
                handler, intent.getStringExtra("UMENG"));
        if (!TextUtils.isEmpty(category)) {
            StatisticsAgent.onPageStart(this, category);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(reflashReceiver, new IntentFilter(ACTION_REFLASH));
    }

    @Override
    public void initUI() {
        setTopBar();
        setTopBarTitle(getIntent().getStringExtra("TITLE"));
        webView = (WebView) ViewUtil.findView(this, R.id.wv_content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: with is_resume_load true, coming back from another screen reloads the page; the
        // first resume never does.
        if (isResumeLoad && !isFirstResume) {
            webView.reload();
        }
        isFirstResume = false;
        if (!TextUtils.isEmpty(category)) {
            StatisticsAgent.onResume(this, category);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(category)) {
            StatisticsAgent.onPause(this, category);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destroying the WebView keeps a late broadcast from calling reload
        // on a destroyed view.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reflashReceiver);
        webView.destroy();
        super.onDestroy();
    }

    /**
     * 已在栈顶时（FLAG_ACTIVITY_SINGLE_TOP）加载新的地址
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls then see the new extras rather than the ones the screen was
        // started with.
        setIntent(intent);
        url = intent.getStringExtra("URL");
        setTopBarTitle(intent.getStringExtra("TITLE"));
        webView.loadUrl(url);
    }

    class ReflashBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            webView.reload();
        }
    }
}
