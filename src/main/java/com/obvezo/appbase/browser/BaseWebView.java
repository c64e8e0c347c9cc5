/*
 * Applies one fixed set of web settings and clients in the constructor, so every instance, made in
 * code or inflated from XML, behaves the same.
 */
package com.obvezo.appbase.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView set up for the app's pages: JavaScript and DOM storage on, pages fitted to the
 * width, links opened in the view itself and alerts shown with {@link BaseChromeClient}.
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        // Both shorter constructors reach the three-argument one, so the setup runs whichever is
        // used; the platform's webViewStyle is the default style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new BaseChromeClient());
    }
}
