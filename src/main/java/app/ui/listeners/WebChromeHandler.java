/*
 * Handles page-level browser events for one of two hosts, chosen by mode. Mode 0 serves
 * MainActivity and applies the app's own rules: location requests go to the user, camera and
 * microphone requests are refused, loading progress shows or hides a progress view, and file picks
 * open the system content picker. Other modes mostly fall back to the default handling and only
 * update the WebActivity progress bar. The casts to MainActivity or WebActivity only work if the
 * mode matches the host's real class.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import base.ActivityHost;

import com.youxuanbaohe.yxbha.MainActivity;
import com.youxuanbaohe.yxbha.WebActivity;

public final class WebChromeHandler extends WebChromeClient {
    public final ActivityHost host;
    public int mode;

    /**
     * Shortcut for the main screen that fixes the mode at 0.
     */
    public WebChromeHandler(final MainActivity mainActivity) {
        this.mode = 0;
        this.host = mainActivity;
    }

    public WebChromeHandler(final ActivityHost host, final int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Mode 0 answers with retain set to false, so the choice is not remembered and the page is
        // asked about again next time; other modes use the default handling.
        switch (this.mode) {
            case 0:
                // 由用户决定是否向该网页提供位置
                new AlertDialog.Builder(this.host).setMessage(origin + " 请求获取您的位置").setCancelable(false)
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false)).show();
                return;
            default:
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                return;
        }
    }

    @Override
    public final void onPermissionRequest(final PermissionRequest permissionRequest) {
        switch (this.mode) {
            case 0: {
                final String[] resources = permissionRequest.getResources();
                // A single camera or microphone resource denies the whole request, including any
                // other resources it asks for; otherwise every requested resource is granted.
                for (final String s : resources) {
                    if (s.equals("android.webkit.resource.VIDEO_CAPTURE") || s.equals("android.webkit.resource.AUDIO_CAPTURE")) {
                        permissionRequest.deny();
                        return;
                    }
                }
                permissionRequest.grant(resources);
                return;
            }
            default: {
                super.onPermissionRequest(permissionRequest);
                return;
            }
        }
    }

    @Override
    public final void onProgressChanged(final WebView webView, final int newProgress) {
        switch (this.mode) {
            case 0: {
                final View progressView = ((MainActivity) this.host).progressView;
                // Only a value of 100 hides the view; any lower value shows it again, for example
                // when a new load begins.
                if (newProgress == 100) {
                    progressView.setVisibility(View.GONE);
                } else {
                    progressView.setVisibility(View.VISIBLE);
                }
                return;
            }
            default: {
                final WebActivity activity = (WebActivity) this.host;
                // The bar receives the numeric progress, while MainActivity's view is only shown
                // or hidden.
                activity.progressBar.setProgress(newProgress);
                final View progressBar = activity.progressBar;
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }

    @Override
    public final boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
        switch (this.mode) {
            case 0: {
                ((MainActivity) this.host).fileCallback = filePathCallback;
                // The page's callback is kept on the activity, so the picker result, which arrives
                // at the activity under request code 1, can be passed back to the page.
                final Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
                try {
                    // Returning true tells the WebView that the app will answer the callback.
                    this.host.startActivityForResult(intent, 1);
                    return true;
                } catch (Exception ex) {
                    // If the picker cannot be started, the callback gets null so the page is not
                    // left waiting, and false is returned.
                    filePathCallback.onReceiveValue(null);
                    return false;
                }
            }
            default:
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }
}
