/*
 * Forwards page progress and titles to a ChromeCallback and answers some prompts without showing
 * any UI. JavaScript confirm dialogs are always accepted, and geolocation requests are always
 * denied without the answer being remembered.
 */
package com.valnolix.ads.core.ui;

import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**  
 * chrome
 */
public class ValnoLixWebChromeClient extends WebChromeClient {
    public interface ChromeCallback {
        /**
         * 传输progress进度
         *
         * @param progress : 当前的进度
         * @param begin    : 是否开始
         * @param finished : 是否加载结束
         */
        void onProgressUpdate(int progress, boolean begin, boolean finished);

        /**
         * 传输标题
         */
        void onTitleReceived(String titleStr);
    }

    public ValnoLixWebChromeClient(ChromeCallback listener) {
        this.listener = listener;
    }

    /**
     * May be null; every forward checks it before calling.
     */
    public ChromeCallback listener;

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // invoke(origin, false, false) denies the origin and does not keep the decision, so the
        // page may ask again.
        callback.invoke(origin, false, false);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Confirming and returning true marks the dialog as handled, so none is shown and the
        // page's confirm() receives true.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        if (listener != null) {
            // Always sent with begin true and finished false. The receiver hides its bar once the
            // value reaches 100.
            listener.onProgressUpdate(progress, true, false);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (listener != null) {
            listener.onTitleReceived(title);
        }
    }
}
