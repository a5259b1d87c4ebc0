/*
 * Opens the server's consult form page. The isConsult extra, false when it is absent, is passed on
 * as a query parameter.
 */
package com.drabetro.cloud.consult.activity;

import android.os.Bundle;

import com.drabetro.cloud.base.BaseWebPageActivity;
import com.wondertek.cj_yun.R;

/**
 * 我要问政：服务器的问政填写页面（extra "isConsult"）
 */
public class ConsultEditTabActivity extends BaseWebPageActivity {
    private boolean isConsult;

    @Override
    protected void initData(Bundle savedInstanceState) {
        isConsult = getIntent().getBooleanExtra("isConsult", false);
    }

    @Override
    protected String getPagePath() {
        // initData has already run by the time initView asks for the path. With the extra missing,
        // this gives page/consultedit?isConsult=false.
        return "page/consultedit?isConsult=" + isConsult;
    }

    @Override
    protected int getTitleRes() {
        return R.string.consult_report;
    }
}
