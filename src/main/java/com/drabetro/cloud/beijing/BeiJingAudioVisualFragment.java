/*
 * Two-tab screen. initData builds the tab titles, initView binds them to the indicator and pager,
 * and afterViewInit creates the matching pages: a BeiJingTelevisionFragment and a
 * BeiJingLinkFragment that loads a newspaper web page. Tab titles and pages are matched by list
 * index, so the two lists must be built in the same order. goBack and isNeedBack let a back press
 * walk the web view's history while the link tab is showing.
 */
package com.drabetro.cloud.beijing;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.Column;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.views.TabMagicIndicator;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class BeiJingAudioVisualFragment extends BaseFragment {
    private TabMagicIndicator indicator;
    private ViewPager viewPager;
    private List<Column> columns;
    private List<BaseFragment> fragments;
    private BeiJingAudioVisualAdapter pagerAdapter;


    @Override
    protected void initData(Bundle savedInstanceState) {
        columns = new ArrayList<>();
        // Column order must match the order pages are added in afterViewInit, since the indicator
        // and the pager share positions.
        columns.add(new Column(0, currentActivity.getString(R.string.television)));
        columns.add(new Column(3, currentActivity.getString(R.string.newspaper)));
        fragments = new ArrayList<>();
    }

    @Override
    protected void initView(View view) {
        indicator = (TabMagicIndicator) findView(R.id.audio_visual_indicator);
        viewPager = (ViewPager) findView(R.id.audio_visual_view_pager);
        indicator.setAdjustMode(true);
        indicator.setUnSelectColor(ContextCompat.getColor(currentActivity, R.color.color_797979));
        indicator.setSelectColor(ActivityUtils.getThemeColor(currentActivity));
        indicator.setup(currentActivity, columns, viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beijing_audio_visual;
    }

    @Override
    protected void afterViewInit() {
        fragments.add(new BeiJingTelevisionFragment());
        LinkFragment linkFragment = new BeiJingLinkFragment();
        Bundle bundle = new Bundle();
        // The newspaper address is read from the XML config key newspaper_url, with a built-in
        // default when the key is absent.
        String url = XmlUtils.getInstance(currentActivity).getKeyStringValue("newspaper_url","https://www.cnepaper.com/h5/bjrb/");
        bundle.putString("url", url);
        linkFragment.setArguments(bundle);
        fragments.add(linkFragment);
        pagerAdapter = new BeiJingAudioVisualAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    public BaseFragment getCurrentFragment() {
        // The list is empty until afterViewInit fills it, so this is only meaningful once that has
        // run and the pager has an adapter.
        return fragments.get(viewPager.getCurrentItem());
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void goBack() {
        if (getCurrentFragment() instanceof LinkFragment) {
            LinkFragment linkFragment = (LinkFragment) getCurrentFragment();
            // Steps back one page in the web history. When there is no earlier page nothing
            // happens here, and isNeedBack reports false in that case.
            if (linkFragment.getWebView().canGoBack()) {
                linkFragment.getWebView().goBack();
            }
        }
    }

    @Override
    public boolean isNeedBack() {
        // True only when the link tab is current and its web view has history to return to.
        return (getCurrentFragment() instanceof LinkFragment) && ((LinkFragment) getCurrentFragment()).getWebView().canGoBack();
    }
}
