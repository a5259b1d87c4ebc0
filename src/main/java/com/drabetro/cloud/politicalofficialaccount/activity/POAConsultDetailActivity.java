/*
 * Web page activity for one consult of an account. initData reads the extra, getPagePath puts it
 * URL-encoded into the page path, and getTitleRes supplies the title string.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.net.Uri;
import android.os.Bundle;

import com.drabetro.cloud.base.BaseWebPageActivity;
import com.wondertek.cj_yun.R;

/**
 * 政务号问政详情：服务器的政务号问政页面（extra "contentId"）
 */
public class POAConsultDetailActivity extends BaseWebPageActivity {
    private String contentId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra key is "contentId" with a capital I, unlike the "contentid" key read by
        // PlatformNewsDetailActivity.
        contentId = getIntent().getStringExtra("contentId");
    }

    @Override
    protected String getPagePath() {
        return "page/poaconsult?contentid=" + Uri.encode(contentId);
    }

    @Override
    protected int getTitleRes() {
        return R.string.consult_detail;
    }
}
