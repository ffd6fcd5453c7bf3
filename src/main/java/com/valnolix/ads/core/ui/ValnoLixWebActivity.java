/*
 * Shows an ad landing page in a full-screen in-app browser, reading the URL, ad type, slot id and
 * referrer package from the launching intent. onCreate builds the layout, finds views by fixed
 * integer ids and calls initWebView. initWebView makes this activity the callback for both the
 * chrome client (progress, title) and the view client (progress, errors, referrer). Back
 * navigation steps through web history before closeWebView tears the WebView down and finishes the
 * activity. onPause and onResume pause and resume the WebView and its timers.
 */
package com.valnolix.ads.core.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core2.DeviceInfo;
import app.core2.StatusBarUtil;

import layout.WebLayoutView;

/**  
 * web
 */
public class ValnoLixWebActivity extends Activity implements View.OnClickListener, ValnoLixWebChromeClient.ChromeCallback, ValnoLixWebViewClient.WebViewCallback {
    /**
     * Null until initWebView succeeds and again after closeWebView destroys it, which is why most
     * uses check it first.
     */
    public ValnoLixWebview webView;
    public ProgressBar progressBar;
    public FrameLayout container;
    public String url;

    /**
     * Taken from the "replacePkg" intent extra and handed to the view client through
     * getReferrerApp.
     */
    public String referrerPkg;

    /**
     * Detaches the WebView from the container before disabling JavaScript, stopping loads,
     * clearing history and cache and destroying it. The inner catch lets a teardown failure still
     * reach removeAllViews and finish.
     */
    public final void closeWebView() {
        try {
            try {
                if (webView != null) {
                    container.removeView(webView);
                    webView.getSettings().setJavaScriptEnabled(false);
                    webView.stopLoading();
                    webView.removeAllViews();
                    webView.clearHistory();
                    webView.clearCache(true);
                    webView.freeMemory();
                    webView.destroy();
                    webView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.removeAllViews();
            finish();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setupLollipopCompat() {
    }

    /**
     * Needs container to be found first. Inserting at index 0 places the WebView beneath the
     * container's other children.
     */
    public final void initWebView(String adType, String sid) {
        webView = new ValnoLixWebview(this);
        ValnoLixWebChromeClient chromeClient = new ValnoLixWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        ValnoLixWebViewClient webViewClient = new ValnoLixWebViewClient(this, this);
        webView.setWebViewClient(webViewClient);

        container.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The tag joins ad type and slot id with an underscore, e.g. "banner" and "42" give
        // "banner_42". A missing extra appears as "null".
        webView.setTag(adType + "_" + sid);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and only on the first page does it tear down the view
        // and let the activity handle back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            closeWebView();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Id 10003 behaves like back, going through history first. The other registered views,
        // 10007 and 10004, close the page at once.
        if (v.getId() == 10003) {
            onBackPressed();
        } else {
            closeWebView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebLayoutView view = new WebLayoutView(this);
        this.setContentView(view);

        int sdkVersion = DeviceInfo.getSdkVersion();
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) { // Android 5.0及以上版本
            this.setupLollipopCompat();
        }

        this.url = this.getIntent().getStringExtra("webUrl");
        String adType = this.getIntent().getStringExtra("adType");
        String sid = this.getIntent().getStringExtra("slotId");
        this.referrerPkg = getIntent().getStringExtra("replacePkg");

        // These ids must match views created by WebLayoutView, because findViewById returns null
        // for an id it cannot find.
        this.progressBar = this.findViewById(10002);
        this.container = this.findViewById(10006);
        // A failure while building the WebView is only logged, leaving webView null, and the click
        // listeners below are still registered.
        try {
            this.initWebView(adType, sid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.findViewById(10003).setOnClickListener(this);
        this.findViewById(10007).setOnClickListener(this);
        this.findViewById(10004).setOnClickListener(this);

        StatusBarUtil.setDarkStatusBar(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of back is handled: it goes back in history when possible, otherwise
        // it closes. False is returned in every case, so the event is never reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
                return false;
            }
            this.closeWebView();
        }
        return false;
    }

    @Override
    public void onPause() {
        // pauseTimers pauses layout, parsing and JavaScript timers for all WebViews in the
        // process, not just this one, while the activity is in the background.
        try {
            if (this.webView != null) {
                this.webView.onPause();
                webView.pauseTimers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onResume() {
        try {
            this.webView.onResume();
            webView.resumeTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onProgressUpdate(int progress, boolean loading, boolean finished) {
        // The hide check runs after the show check, so it wins when both apply. For example, a
        // call with (100, true, false) from the chrome client leaves the bar gone.
        if (progressBar != null) {
            if (loading) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (finished || progress == 100) {
                progressBar.setVisibility(View.GONE);
            }
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onRequestError(WebView webView, WebResourceRequest webResourceRequest) {

    }

    @Override
    public void onTitleReceived(String titleStr) {
        // Id 10005 is the title text view in the layout.
        TextView title = findViewById(10005);
        title.setText(titleStr);
    }

    @Override
    public String getReferrerApp() {
        return referrerPkg;
    }

    @Override
    public boolean isReferrerDisabled() {
        // Always false, so the view client is never told the referrer is disabled.
        return false;
    }
}
