/*
 * Shows a web page full screen in a WebView, with no title bar or back control of its own. It
 * reuses CommonH5Activity's URL key and Intent builder. The URL is read from the Intent or the
 * saved state before super.onCreate, and is loaded in setViewData when present.
 */
package com.dz.everyone.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dz.everyone.R;
import com.dz.everyone.base.BaseSwipeActivity;

/**
 * 通用网页：无标题栏
 */
public class CommonH5NoTitleActivity extends BaseSwipeActivity {

    private WebView mWebView;
    private String mUrl;

    public static Intent getIntent(Context context, Class<?> cls, String url) {
        // Delegates so both web screens put the URL under the same extra key.
        return CommonH5Activity.getIntent(context, cls, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills mUrl before super.onCreate, so setViewData can load it.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves under the shared key so handleExtra finds it again after recreation.
        outState.putString(CommonH5Activity.URL, mUrl);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        mUrl = savedInstanceState != null ? savedInstanceState.getString(CommonH5Activity.URL) : getIntent().getStringExtra(CommonH5Activity.URL);
        return mUrl != null;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_common_h5_no_title);
    }

    @Override
    public void findViewById() {
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void setViewData() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The default client keeps navigation inside this WebView but does nothing with titles.
        mWebView.setWebViewClient(new WebViewClient());
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void setClickEvent() {

    }
}
