package com.drabetro.cloud.consult.activity;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.wondertek.cj_yun.R;

/**
 * 我要问政：服务器的问政填写页面（extra "isConsult"）
 */
public class ConsultEditTabActivity extends BaseFragmentActivity {
    private boolean isConsult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        isConsult = getIntent().getBooleanExtra("isConsult", false);
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.consult_report);
        LinkFragment fragment = new LinkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", CTMediaCloudRequest.getInstance().getPageUrl("page/consultedit?isConsult=" + isConsult));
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
