/*
 * Opens the page given in the "linkPath" extra inside a WebView with JavaScript and DOM storage
 * turned on. The on-screen back label and the system back key both go through onBackPressed. That
 * method first steps back through the WebView history and closes the screen only when there is no
 * page left to return to.
 */
package com.belrevio.client.bannerimage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrevio.client.R;
import com.belrevio.client.base.BaseActivity;

/**
 * 广告/商城网页：在 WebView 中打开 intent 的 "linkPath"，返回键先回退网页，再关闭页面
 */
public class AdvertisementActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        mWebView = (WebView) findViewById(R.id.advertWeb);
        TextView back = (TextView) findViewById(R.id.advertBack);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // 页内链接仍在本页打开
        mWebView.setWebViewClient(new WebViewClient());
        String linkPath = getIntent().getStringExtra("linkPath");
        // Without the extra nothing is loaded and the WebView stays blank.
        if (linkPath != null) {
            mWebView.loadUrl(linkPath);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
