/*
 * Routes link navigation in the landing page. http and https links load in the WebView, while
 * other schemes go to the system as ACTION_VIEW intents, optionally tagged with a referrer package
 * from the callback. Page start, page finish and error events are logged and forwarded to the
 * WebViewCallback. Deep links launch only after setDeepLinkEnabled(true); until then they are
 * still taken away from the WebView but dropped.
 */
package com.valnolix.ads.core.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core2.StringUtils;

import app.util.Logger;

/**  
 * webClient
 */
public class ValnoLixWebViewClient extends WebViewClient {

    public interface WebViewCallback {

        String getReferrerApp();

        boolean isReferrerDisabled();

        void onProgressUpdate(int progress, boolean begin, boolean finished);

        void onRequestError(WebView webView, WebResourceRequest webResourceRequest);
    }


    /**
     * Used to start deep-link activities. buildViewIntent adds FLAG_ACTIVITY_NEW_TASK so a context
     * that is not an activity can also start them.
     */
    public final Context context;
    public final WebViewCallback callback;

    public ValnoLixWebViewClient(Context context, WebViewCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String urlStr = request.getUrl() != null ? request.getUrl().toString() : null;
        if (!TextUtils.isEmpty(urlStr) && Uri.parse(urlStr).getScheme() != null) {
            String scheme = Uri.parse(urlStr).getScheme().toLowerCase();
            if (!scheme.equals("http") && !scheme.equals("https")) {
                String referrerApp = null;
                if (callback != null) {
                    referrerApp = callback.getReferrerApp();
                }
                openDeepLink(context, urlStr, referrerApp);
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    public final Intent buildViewIntent(String deeplink) {
        Intent deepLinkIntent = new Intent();
        deepLinkIntent.setAction(Intent.ACTION_VIEW);
        deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        deepLinkIntent.setData(Uri.parse(deeplink));
        return deepLinkIntent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
        Logger.debug("shouldOverrideUrlLoading:" + urlStr);
        String scheme = Uri.parse(urlStr).getScheme();
        if (!StringUtils.isBlank(scheme)) {
            scheme = scheme.toLowerCase();
            if (scheme.equals("http") || scheme.equals("https")) {
                return super.shouldOverrideUrlLoading(view, urlStr);
            }
        }
        openDeepLink(context, urlStr, null);
        return true;
    }

    /**
     * False by default, so openDeepLink returns at once until setDeepLinkEnabled(true) is called,
     * while both callers still return true and cancel the load.
     */
    public boolean deepLinkEnabled = false;

    public void openDeepLink(Context context, String deeplink, String pkg) {
        if (!deepLinkEnabled) return;
        try {
            Intent deepLinkIntent = buildViewIntent(deeplink);
            if (!StringUtils.isBlank(pkg)) {
                deepLinkIntent.putExtra("android.intent.extra.REFERRER", Uri.parse("android-app://" + pkg));
            }
            // Throws ActivityNotFoundException when no app handles the URI; it is caught and
            // logged as a failed jump.
            context.startActivity(deepLinkIntent);
            Logger.debug("has app deepLink jump success");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("no app deepLink jump failed");
        }
    }

    public void setDeepLinkEnabled(boolean enabled) {
        this.deepLinkEnabled = enabled;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        Logger.debug("onPageFinished:" + url);
        if (callback != null) {
            // Sends the view's current progress with finished set to true, which always hides the
            // activity's progress bar.
            int progress = webView.getProgress();
            callback.onProgressUpdate(progress, false, true);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.debug("onPageFinished:" + url);
        if (callback != null) {
            // Sends begin true at page start, which makes the activity show its progress bar.
            int progress = view.getProgress();
            callback.onProgressUpdate(progress, true, false);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger.error("onReceivedError==>" + error.toString());

        if (callback != null) {
            // Network errors and HTTP error responses both reach this same onRequestError
            // callback.
            callback.onRequestError(view, request);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        Logger.error("onReceivedHttpError==>" + webResourceResponse.toString());
        if (callback != null) {
            callback.onRequestError(webView, webResourceRequest);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
