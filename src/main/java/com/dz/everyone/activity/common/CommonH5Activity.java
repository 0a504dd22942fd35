/*
 * Shows a web page in a WebView and puts the page's own title in the title bar once it finishes
 * loading. The URL comes from the launching Intent, or from the saved state after the activity is
 * recreated. It is read into mUrl before super.onCreate, and setViewData loads it only when it is
 * non-null.
 */
package com.dz.everyone.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dz.everyone.R;
import com.dz.everyone.base.BaseSwipeActivity;
import com.dz.everyone.view.TitleBar;

/**
 * 通用网页：标题栏显示网页标题
 */
public class CommonH5Activity extends BaseSwipeActivity {

    public static final String URL = "url";

    private TitleBar mTitle;
    private WebView mWebView;
    private String mUrl;

    /**
     * Takes cls so other screens can be launched with the same URL extra; CommonH5NoTitleActivity
     * builds its Intent through this method.
     */
    public static Intent getIntent(Context context, Class<?> cls, String url) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(URL, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so mUrl is already set for anything super.onCreate triggers.
        handleExtra(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving mUrl lets handleExtra read it back from the bundle after recreation instead of
        // from the Intent.
        outState.putString(URL, mUrl);
    }

    @Override
    public boolean handleExtra(Bundle savedInstanceState) {
        // A saved bundle takes priority over the Intent; the result is false only when neither
        // holds a URL.
        mUrl = savedInstanceState != null ? savedInstanceState.getString(URL) : getIntent().getStringExtra(URL);
        return mUrl != null;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_common_h5);
    }

    @Override
    public void findViewById() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void setViewData() {
        mTitle.setTxtLeftIcon(R.mipmap.icon_fanhui);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link clicks inside this WebView, and onPageFinished fires
        // for every page, so the title also follows in-page navigation.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mTitle.setCenterTitle(view.getTitle());
            }
        });
        // With no URL the WebView stays blank.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void setClickEvent() {
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
