package com.drabetro.cloud.base;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.wondertek.cj_yun.R;

/**
 * A detail screen showing one of the CMS server's pages in a LinkFragment; subclasses read their
 * extras in initData and give the page's path.
 */
public abstract class BaseWebPageActivity extends BaseFragmentActivity {

    protected abstract String getPagePath();

    // 0 keeps the title bar empty
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_detail;
    }

    @Override
    protected void initView() {
        if (getTitleRes() != 0) {
            ((TitleView) findView(R.id.title_view)).setTitle(getTitleRes());
        }
        LinkFragment fragment = new LinkFragment();
        Bundle bundle = new Bundle();
        // getPagePath() may read fields set from extras. That works because initData runs before
        // initView.
        bundle.putString("url", CTMediaCloudRequest.getInstance().getPageUrl(getPagePath()));
        fragment.setArguments(bundle);
        // replace, not add, so only one page fragment sits in web_container, even when onCreate
        // runs again.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, fragment).commit();
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
