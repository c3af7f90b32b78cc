/*
 * Shows a web page in a WebView built in code. newInstance puts the address into the fragment
 * arguments, which Android keeps when it re-creates the fragment. onCreateView then hands the view
 * and the address to WebViewCrazyClient.
 */
package com.evnotra.Pregnant1.communitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evnotra.Pregnant1.widget.WebViewCrazyClient;

/**
 * 社区首页的网页页，显示 newInstance 给的地址
 */
public class BBSWebViewFragment extends Fragment {

    private static final String EXTRA_URL = "URL";

    public static Fragment newInstance(String url) {
        BBSWebViewFragment fragment = new BBSWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // The client object is not kept anywhere. If the fragment was created without newInstance,
        // getArguments returns null and this line throws.
        new WebViewCrazyClient(getActivity(), webView, getArguments().getString(EXTRA_URL), null, null, "社区");
        return webView;
    }
}
