package com.drabetro.cloud.officialaccount.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.wondertek.cj_yun.R;

/**
 * 平台稿件详情：服务器的稿件页面（extra "contentid"）
 */
public class PlatformNewsDetailActivity extends BaseFragmentActivity {
    private String contentId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentId = getIntent().getStringExtra("contentid");
    }

    @Override
    protected void initView() {
        LinkFragment fragment = new LinkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", CTMediaCloudRequest.getInstance().getPageUrl("page/platform?contentid=" + Uri.encode(contentId)));
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, fragment).commit();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
