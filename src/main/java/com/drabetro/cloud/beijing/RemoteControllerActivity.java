/*
 * Screen that shows a titled layout holding a remote control image; it loads no data and handles
 * no clicks.
 */
package com.drabetro.cloud.beijing;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

/**
 * 遥控器界面
 */
public class RemoteControllerActivity extends BaseActivity {

    private ImageView remoteControlImage;

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_layout);
        titleView.setTitle(R.string.remote_controller);
        remoteControlImage = (ImageView) findView(R.id.remote_control_image_view);
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen; it must contain the title_layout and
        // remote_control_image_view ids that initView looks up.
        return R.layout.aty_remotecontroller;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    public void onClick(View v) {

    }

}
