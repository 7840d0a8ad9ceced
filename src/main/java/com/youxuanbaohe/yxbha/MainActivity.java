/*
 * Main screen showing a WebView page with progress and error views. On create it wires the web
 * handlers. If the saved preference says the user agreed, it loads the home page; otherwise it
 * shows a blocking privacy dialog whose two linked titles open the documents. showErrorPage swaps
 * the WebView for the error view under a delayed transition, and onActivityResult hands the page
 * the file picked in its chooser.
 */
package com.youxuanbaohe.yxbha;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import base.ActivityHost;

import app.transition.TransitionManager;
import app.ui.listeners.DialogWidthListener;
import app.ui.listeners.PrivacyDialogClickListener;
import app.ui.listeners.WebChromeHandler;
import app.ui.listeners.WebLinkSpan;
import app.ui.listeners.WebViewHandler;

public class MainActivity extends ActivityHost {
    public View progressView;
    public View errorView;
    public View contentView;
    /**
     * Pending answer for the page's file chooser; onActivityResult answers it once and clears it.
     */
    public ValueCallback<Uri[]> fileCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final WebView webView = findViewById(R.id.web_view);
        contentView = webView;
        progressView = findViewById(R.id.progress);
        errorView = findViewById(R.id.error);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewHandler(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        // 点击错误页重新加载
        errorView.setOnClickListener(v -> webView.reload());
        // A value of 1 under "user_agreed_privacy" means the user already agreed, so the dialog is
        // skipped.
        if (getSharedPreferences("youxuanbaohe_prefs", MODE_PRIVATE).getInt("user_agreed_privacy", 0) == 1) {
            onPrivacyAccepted();
        } else {
            showPrivacyDialog();
        }
    }

    public void showPrivacyDialog() {
        SpannableString message = new SpannableString("欢迎使用优选宝盒！请您仔细阅读《用户协议》和《隐私政策》，同意后即可开始使用我们的服务。");
        addLink(message, "用户协议", R.string.agreement_url);
        addLink(message, "隐私政策", R.string.privacy_url);
        // Not cancelable, so back presses and outside taps cannot dismiss it without a choice.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("用户协议与隐私政策").setMessage(message).setCancelable(false)
                .setNegativeButton("不同意", null).setPositiveButton("同意", null).create();
        dialog.setOnShowListener(new DialogWidthListener(this, dialog));
        // Called before the button lookups below, which return null until the dialog has been
        // shown.
        dialog.show();
        // 由监听器自行关闭对话框
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new PrivacyDialogClickListener(this, dialog, 0));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PrivacyDialogClickListener(this, dialog, 1));
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addLink(SpannableString message, String title, int urlId) {
        // The title must appear wrapped in 《》 in the message; indexOf gives the position of the
        // opening mark.
        int start = message.toString().indexOf("《" + title + "》");
        // The span end adds 2 for the two marks, e.g. a four-character title at index 15 covers 15
        // up to 21.
        message.setSpan(new WebLinkSpan(this, getString(urlId), title), start, start + title.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void onPrivacyAccepted() {
        ((WebView) contentView).loadUrl(getString(R.string.home_url));
    }

    public void showErrorPage() {
        // Must run before the visibility changes so their before-state is recorded; null asks for
        // the default transition.
        TransitionManager.beginDelayedTransition((ViewGroup) contentView.getParent(), null);
        contentView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 answer the chooser; any other result is ignored.
        if (requestCode == 1 && fileCallback != null) {
            // 与 FileChooserParams.parseResult 相同的结果，它要的 WebView 内核在 Robolectric 里没有
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            // A cancel or an empty result sends null, meaning no file was picked.
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared so the callback is answered only once.
            fileCallback = null;
        }
    }
}
