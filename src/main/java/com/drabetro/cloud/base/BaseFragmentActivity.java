/*
 * Base for activities that host support fragments. onCreate stores the activity in a field and
 * sets the layout, then calls the subclass hooks. Small helpers cover finding views, starting
 * another screen by class and showing short toasts.
 */
package com.drabetro.cloud.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Sets the content from getLayoutId(), then runs initData, initView and afterViewInit in that order.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    protected FragmentActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so subclasses can use it as a Context in initView, as
        // BeiJingHomeActivity does for colours and the indicator.
        activity = this;
        setContentView(getLayoutId());
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    /**
     * Starts the target with a bare Intent, so no extras go along; screens that need extras must
     * build their own Intent.
     */
    protected void startActi(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();
}
