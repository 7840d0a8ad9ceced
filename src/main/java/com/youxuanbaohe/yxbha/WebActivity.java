/*
 * Secondary screen showing one web page, with its title and URL taken from the "extra_title" and
 * "extra_url" intent extras and a progress bar driven by the handlers.
 */
package com.youxuanbaohe.yxbha;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import base.ActivityHost;

import app.ui.listeners.WebChromeHandler;
import app.ui.listeners.WebViewHandler;

public class WebActivity extends ActivityHost {
    public ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(getIntent().getStringExtra("extra_title"));
        progressBar = findViewById(R.id.progress);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewHandler(this, 1));
        webView.setWebChromeClient(new WebChromeHandler(this, 1));
        // Loads only after the handlers are set, so the first page start reaches them.
        webView.loadUrl(getIntent().getStringExtra("extra_url"));
    }
}
