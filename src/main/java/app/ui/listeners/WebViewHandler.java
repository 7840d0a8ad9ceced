/*
 * Handles page-loading events for one of two hosts, chosen by mode: mode 0 serves MainActivity and
 * other modes serve WebActivity. In mode 0, a page start shows the progress view and the content
 * and hides the error view, a page finish hides the progress view, and a failed main-frame load
 * shows the error page. Also in mode 0, links using phone, mail, SMS or a few listed app schemes
 * are opened outside the WebView. Other modes only show and hide the progress bar and otherwise
 * keep the default behavior.
 */
package app.ui.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import base.ActivityHost;

import com.youxuanbaohe.yxbha.MainActivity;
import com.youxuanbaohe.yxbha.WebActivity;

public final class WebViewHandler extends WebViewClient {
    public final ActivityHost host;
    public int mode;

    public WebViewHandler(final MainActivity mainActivity) {
        this.mode = 0;
        this.host = mainActivity;
    }

    public WebViewHandler(final ActivityHost host, final int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onPageFinished(final WebView webView, final String url) {
        switch (this.mode) {
            case 0: {
                super.onPageFinished(webView, url);
                final MainActivity mainActivity = (MainActivity) this.host;
                mainActivity.progressView.setVisibility(View.GONE);
                return;
            }
            default: {
                super.onPageFinished(webView, url);
                ((WebActivity) this.host).progressBar.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public final void onPageStarted(final WebView webView, final String url, final Bitmap bitmap) {
        switch (this.mode) {
            case 0: {
                super.onPageStarted(webView, url, bitmap);
                final MainActivity mainActivity = (MainActivity) this.host;
                mainActivity.progressView.setVisibility(View.VISIBLE);
                // A new load clears any earlier error, so a retry shows the content again.
                mainActivity.errorView.setVisibility(View.GONE);
                mainActivity.contentView.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                super.onPageStarted(webView, url, bitmap);
                ((WebActivity) this.host).progressBar.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    @Override
    public final void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        switch (this.mode) {
            case 0: {
                // Failures of images, scripts or other subresources are ignored; only a failed
                // page load shows the error page.
                if (webResourceRequest.isForMainFrame()) {
                    final MainActivity mainActivity = (MainActivity) this.host;
                    mainActivity.showErrorPage();
                }
                return;
            }
            default: {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                return;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        switch (this.mode) {
            case 0: {
                // Example: "tel:123" is handed to the system, while an https address stays in the
                // WebView. Any URL containing the checked host string also stays, even when it
                // starts with one of the external schemes.
                final String string = webResourceRequest.getUrl().toString();
                // 外部协议交给系统处理，其余链接留在 WebView 内加载
                if (string.contains("hssdk.com") || (!string.startsWith("tel:") && !string.startsWith("mailto:") && !string.startsWith("sms:") && !string.startsWith("weixin:") && !string.startsWith("alipays:") && !string.startsWith("alipay://"))) {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                }
                final MainActivity mainActivity = (MainActivity) this.host;
                try {
                    // Hands the URL to whichever app handles its scheme.
                    mainActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string)));
                    return true;
                } catch (Exception ex) {
                    Toast.makeText(mainActivity, "无法打开该链接", Toast.LENGTH_SHORT).show();
                    // Still returns true when no app can open the link, so the WebView does not
                    // try to load a scheme it cannot display.
                    return true;
                }
            }
            default: {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }
        }
    }
}
