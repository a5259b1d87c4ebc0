package com.drabetro.cloud.webview;

/** What a CmsWebView does with links and loaded pages; by default it loads every link itself. */
public class CmsWebViewHandler {

    /** true: the handler took the url; false: the web view loads it. */
    public boolean shouldOverrideUrlLoading(CmsWebView webView, String url) {
        return false;
    }

    /**
     * Does nothing by default; override it to act on a loaded page.
     */
    public void onPageFinished(CmsWebView webView, String url) {
    }
}
