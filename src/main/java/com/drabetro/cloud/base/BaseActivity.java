/*
 * Base for plain activities. onCreate sets the subclass's layout before any init hook runs, so the
 * views already exist by initView and findView can reach them.
 */
package com.drabetro.cloud.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Sets the content from getLayoutId(), then runs initData, initView and afterViewInit in that order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initData runs before initView, so view setup can use what it read, such as intent
        // extras; savedInstanceState is null on a fresh start.
        initData(savedInstanceState);
        initView();
        afterViewInit();
    }

    protected View findView(int id) {
        return findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void afterViewInit();
}
