package com.drabetro.cloud.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on; its links and finished pages go to a CmsWebViewHandler. Pages reach
 * the app through the bridge object "MediaClient".
 */
public class CmsWebView extends WebView {
    /**
     * A default handler, so the client callbacks always have one until setWebViewHandler replaces
     * it.
     */
    private CmsWebViewHandler handler = new CmsWebViewHandler();
    /**
     * volatile because the bridge writes it on a JavaScript thread, not the main thread.
     */
    private volatile String shareInfo;

    public CmsWebView(Context context) {
        this(context, null);
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new MediaClient(), "MediaClient");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Passes this view rather than the callback's argument, so handlers get the
                // CmsWebView type.
                return handler.shouldOverrideUrlLoading(CmsWebView.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handler.onPageFinished(CmsWebView.this, url);
            }
        });
    }

    /**
     * The client reads the field on each callback, so the new handler applies from the next one.
     */
    public void setWebViewHandler(CmsWebViewHandler handler) {
        this.handler = handler;
    }

    /** Runs a "javascript:..." url in the current page. */
    public void loadJavaScript(String script) {
        loadUrl(script);
    }

    public class MediaClient {
        /** The page hands over what sharing it would show. */
        @JavascriptInterface
        public void getShareInfo(String info) {
            // Runs on the bridge thread and only stores the value.
            shareInfo = info;
        }
    }
}
