/*
 * Web page activity for one platform article. initData reads the "contentid" extra, and
 * getPagePath puts it, URL-encoded, into the page path.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.net.Uri;
import android.os.Bundle;

import com.drabetro.cloud.base.BaseWebPageActivity;

/**
 * 平台稿件详情：服务器的稿件页面（extra "contentid"）
 */
public class PlatformNewsDetailActivity extends BaseWebPageActivity {
    private String contentId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentId = getIntent().getStringExtra("contentid");
    }

    @Override
    protected String getPagePath() {
        return "page/platform?contentid=" + Uri.encode(contentId);
    }
}
