/*
 * Robolectric tests for the two activities. Each test gets a fresh MainActivity on first launch,
 * with the privacy dialog showing. It also reads the client and chrome handlers from the
 * activity's WebView. The tests drive these directly with fake requests, clicks and activity
 * results. They check the dialog flow, the progress and error views, external links, permission
 * answers and the file chooser.
 */
package com.youxuanbaohe.yxbha;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.ui.listeners.WebLinkSpan;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Built through setup(), so onCreate has already run and, with no saved agreement, shown the
     * privacy dialog.
     */
    private MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private WebView webView = (WebView) activity.contentView;
    private WebViewClient client = shadowOf(webView).getWebViewClient();
    private WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebResourceRequest request(String url, boolean mainFrame) {
        // The proxy answers getUrl with the URL and every other method with the mainFrame flag,
        // which covers isForMainFrame.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
    }

    private static WebLinkSpan[] links(AlertDialog dialog) {
        // The dialog's message view holds the text carrying the link spans added by
        // showPrivacyDialog.
        Spanned text = (Spanned) ((TextView) dialog.findViewById(android.R.id.message)).getText();
        return text.getSpans(0, text.length(), WebLinkSpan.class);
    }

    @Test
    public void firstLaunchShowsPrivacyDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Width is 88% of the screen width, truncated, e.g. 1080 px gives 950.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.88), dialog.getWindow().getAttributes().width);
        // One span each for the agreement and the privacy policy.
        assertEquals(2, links(dialog).length);
        assertEquals("不同意", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("同意", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void agreeingSavesChoiceAndLoadsHomeNowAndOnNextLaunch() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work, so the dialog closes and the page loads.
        idle();
        assertFalse(dialog.isShowing());
        String home = activity.getString(R.string.home_url);
        assertEquals(home, shadowOf(webView).getLastLoadedUrl());
        // A second launch reads the saved agreement: no new dialog appears and the home page loads
        // at once.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same dialog as before means the second launch showed none of its own.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(home, shadowOf((WebView) second.contentView).getLastLoadedUrl());
    }

    @Test
    public void disagreeingAsksAgainAndCanReopenThePrivacyDialog() {
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // Disagreeing closes the privacy dialog and opens a confirmation instead.
        privacy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(privacy.isShowing());
        assertEquals("仍不同意并退出", confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The confirmation's other button returns to the privacy dialog, with both links present
        // again.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(confirm.isShowing());
        assertTrue(again.isShowing());
        assertEquals(2, links(again).length);
    }

    @Test
    public void privacyLinkOpensWebActivityWhoseProgressBarFollowsThePage() {
        // The second span, the privacy policy, is clicked as a user would click it.
        links(ShadowAlertDialog.getLatestAlertDialog())[1].onClick(webView);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Starts WebActivity with the intent the link sent, which carries the title and URL.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", web.getTitle().toString());
        WebView page = web.findViewById(R.id.web_view);
        String url = activity.getString(R.string.privacy_url);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Partial progress shows the bar at that value, and 100 hides it.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, web.progressBar.getProgress());
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, web.progressBar.getVisibility());
        // A new page start shows the bar again, and finishing hides it.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        assertEquals(View.VISIBLE, web.progressBar.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, web.progressBar.getVisibility());
    }

    @Test
    public void mainPageShowsProgressAndAnErrorPageThatReloads() {
        String url = "http://localhost:8080/";
        // A page start shows the progress view.
        client.onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, activity.progressView.getVisibility());
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, activity.progressView.getVisibility());
        // An error for a subresource rather than the main frame leaves the page as it is.
        client.onReceivedError(webView, request(url + "a.png", false), null);
        assertEquals(View.GONE, activity.errorView.getVisibility());
        client.onReceivedError(webView, request(url, true), null);
        // Two seconds lets the error page's transition finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.errorView.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // The fade-in has ended at full alpha.
        assertEquals(1f, activity.errorView.getTransitionAlpha(), 0);
        activity.errorView.performClick();
        // Tapping the error view reloads exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        client.onPageStarted(webView, url, null);
        // The next page start swaps back to the WebView.
        assertEquals(View.GONE, activity.errorView.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void externalSchemesOpenThroughTheSystemAndWebLinksStayInside() {
        // Web URLs return false, so the WebView loads them itself and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://localhost/a", true)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Each non-web scheme is handed to the system as ACTION_VIEW carrying the same URL.
        for (String url : new String[]{"tel:10086", "mailto:a@b.cn", "sms:10086", "weixin://x", "alipays://x", "alipay://x"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, request(url, true)));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(url, intent.getDataString());
        }
        // From here Robolectric fails any start that no activity resolves, so the same link now
        // shows the cannot-open toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, request("weixin://x", true)));
        assertEquals("无法打开该链接", ShadowToast.getTextOfLatestToast());
    }

    private String answer(String resource) {
        // A one-slot array lets the anonymous request report which answer it received.
        String[] answer = new String[1];
        // The request is answered synchronously, before this call returns.
        chrome.onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() {
                return null;
            }

            public String[] getResources() {
                return new String[]{resource};
            }

            public void grant(String[] resources) {
                answer[0] = "grant";
            }

            public void deny() {
                answer[0] = "deny";
            }
        });
        return answer[0];
    }

    @Test
    public void pagePermissionsAskForLocationAndDenyCameraAndMicrophone() {
        List<Boolean> allowed = new ArrayList<>();
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            int answered = allowed.size();
            // No answer arrives until a button in the prompt dialog is clicked.
            chrome.onGeolocationPermissionsShowPrompt("http://localhost", (origin, allow, retain) -> allowed.add(allow));
            assertEquals(answered, allowed.size());
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
        }
        // The negative button denied and the positive one allowed, in that order.
        assertEquals(List.of(false, true), allowed);
        // Camera and microphone are denied, while protected media id is granted.
        assertEquals("deny", answer(PermissionRequest.RESOURCE_VIDEO_CAPTURE));
        assertEquals("deny", answer(PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        assertEquals("grant", answer(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID));
    }

    @Test
    public void fileChooserHandsThePickedFileOrNullToThePage() {
        List<Uri[]> results = new ArrayList<>();
        // Returning true claims the chooser, so the page waits for the callback.
        assertTrue(chrome.onShowFileChooser(webView, results::add, null));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // This is the same request code that MainActivity.onActivityResult matches.
        assertEquals(1, request.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        // An OK result with data yields a one-element array holding the picked URI.
        assertArrayEquals(new Uri[]{file}, results.get(0));
        chrome.onShowFileChooser(webView, results::add, null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancel yields null, not an empty array.
        assertNull(results.get(1));
    }
}
