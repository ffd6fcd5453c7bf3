/*
 * A WebView with JavaScript and DOM storage turned on.
 */
package com.valnolix.ads.core.ui;

import android.content.Context;
import android.webkit.WebView;

/**
 * The landing page's web view, with JavaScript and DOM storage on.
 */
public class ValnoLixWebview extends WebView {
    public ValnoLixWebview(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
