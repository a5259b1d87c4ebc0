/*
 * Fragment that shows one web page. initData reads the "url" argument. initView finds the
 * container and the CmsWebView and installs the handler from createWebViewHandler. afterViewInit
 * loads the url only if it is non-empty, so the handler is already in place for the first page.
 * onDestroy destroys the web view.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewHandler;
import com.wondertek.cj_yun.R;

/**
 * Shows the page of the "url" argument in a CmsWebView; subclasses change link handling through
 * createWebViewHandler().
 */
public class LinkFragment extends BaseFragment {
    /**
     * Protected, so subclasses can add or move views around the web content.
     */
    protected ViewGroup webContentLayout;
    private CmsWebView webView;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_link;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without arguments, url stays null and afterViewInit loads nothing.
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    protected void initView(View view) {
        webContentLayout = (ViewGroup) findView(R.id.web_content_layout);
        webView = (CmsWebView) findView(R.id.link_web_view);
        webView.setWebViewHandler(createWebViewHandler());
    }

    @Override
    protected void afterViewInit() {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Subclasses override this to return their own handler; the default is a plain
     * CmsWebViewHandler.
     */
    protected CmsWebViewHandler createWebViewHandler() {
        return new CmsWebViewHandler();
    }

    public CmsWebView getWebView() {
        return webView;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initView ever assigned the web view.
        if (webView != null) {
            webView.destroy();
        }
    }
}
