/*
 * Reuses HotEventFragment's list screen for embassy services, with its own header icon. initData
 * sets the inherited category to "embassy".
 */
package com.drabetro.cloud.beijing;

import android.os.Bundle;

import com.wondertek.cj_yun.R;

/**
 * 大使馆服务
 */

public class EmbassyServiceFragment extends HotEventFragment{

    @Override
    protected int getHeaderIconRes() {
        return R.drawable.embassy_service_top_icon;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // This runs after super.initData, so "embassy" is the value left in category.
        category = "embassy";
    }
}
