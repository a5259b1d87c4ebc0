/*
 * Shows a web page and turns its taps on areas into native news-list screens. The web view handler
 * takes over any URL that starts with "beijingapp": it URL-decodes the URL as UTF-8, takes the
 * text after the first '=' as an area name, and opens PlatformNewsListActivity with that name in
 * the "area" extra. All other URLs go to the default handler. When a page finishes loading, the
 * page's own getShareInfo function is called if it exists, and its result is passed to
 * MediaClient.getShareInfo.
 */
package com.drabetro.cloud.beijing;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.webview.CmsWebView;
import com.drabetro.cloud.webview.CmsWebViewHandler;
import com.wondertek.cj_yun.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 地图页面，点击区域打开对应的新闻列表
 */

public class BeiJingLinkFragment extends LinkFragment {

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The base layout is built first by super.initView, so webContentLayout exists here; the
        // web content is pushed down by 18dp over a white background.
        webContentLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.DIMEN_18DP), 0, 0);
        webContentLayout.setBackgroundColor(ContextCompat.getColor(currentActivity, R.color.color_ffffff));
    }

    @Override
    protected CmsWebViewHandler createWebViewHandler() {
        return new CmsWebViewHandler() {
            @Override
            public boolean shouldOverrideUrlLoading(CmsWebView webView, String url) {
                // TextUtils.isEmpty also catches a null URL, which then falls through to the
                // default handling.
                if (!TextUtils.isEmpty(url) && url.startsWith("beijingapp")) {
                    try {
                        url = URLDecoder.decode(url, "utf-8");
                        openPlatformNews(url);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // True is returned even when decoding fails, so the web view never tries to
                    // load the custom scheme itself.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }

            @Override
            public void onPageFinished(CmsWebView view, String url) {
                // The typeof and instanceof checks keep pages without a getShareInfo function from
                // raising a script error.
                view.loadJavaScript("javascript:if(typeof getShareInfo!='undefined' && getShareInfo instanceof Function){" +
                        "MediaClient.getShareInfo(getShareInfo());}");
            }
        };
    }

    private void openPlatformNews(String url) {
        // The split is on every '=', and only the second piece is kept. For "a=b=c", areaName is
        // "b". A URL with no '=' gives a one-element array, so areaName stays "".
        String[] params = url.split("=");
        String areaName = "";
        if (params != null && params.length > 1) {
            areaName = params[1];
        }
        Intent intent = new Intent(currentActivity, PlatformNewsListActivity.class);
        intent.putExtra("area", areaName);
        startActivity(intent);
    }

}
