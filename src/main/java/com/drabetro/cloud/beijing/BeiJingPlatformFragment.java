/*
 * A three-tab platform page that swaps child fragments inside platform_container. Tapping a tab
 * row calls showFragment with 0, 1 or 2. That call recolours the tab texts and underlines through
 * highlightTab, then shows the matching child and hides the previous one. Each child is created
 * once, added with its index as a string tag, and found again later through the child fragment
 * manager, so switching tabs hides views instead of rebuilding them. initData must set
 * fragmentManager before afterViewInit opens tab 0.
 */
package com.drabetro.cloud.beijing;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

/**
 * 平台页：区县融媒、热点事件、大使馆服务
 */

public class BeiJingPlatformFragment extends BaseFragment {
    /**
     * Each of these three tab rows forwards its clicks to onClick.
     */
    private RelativeLayout districtLayout, hotEventsLayout, embassyLayout;
    private TextView districtText, hotEventsText, embassyText;
    private View districtLine, hotEventsLine, embassyLine;

    /**
     * This is the child fragment manager, so the tab fragments are nested inside this fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * The fragment now visible. It is null until the first showFragment call, and that first call
     * only shows without hiding anything.
     */
    private BaseFragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beijing_platform;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fragmentManager = getChildFragmentManager();
    }

    @Override
    protected void initView(View rootView) {
        districtLayout = (RelativeLayout) findView(R.id.district_financial_intermediary_layout);
        hotEventsLayout = (RelativeLayout) findView(R.id.hot_events_layout);
        embassyLayout = (RelativeLayout) findView(R.id.embassy_services_layout);
        districtLayout.setOnClickListener(this);
        hotEventsLayout.setOnClickListener(this);
        embassyLayout.setOnClickListener(this);
        //text
        districtText = (TextView) findView(R.id.district_financial_intermediary_text);
        hotEventsText = (TextView) findView(R.id.hot_events_text);
        embassyText = (TextView) findView(R.id.embassy_services_text);
        //line
        districtLine = findView(R.id.district_bottom_line);
        hotEventsLine = findView(R.id.hot_events_bottom_line);
        embassyLine = findView(R.id.embassy_services_bottom_line);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.district_financial_intermediary_layout:
                showFragment(0);
                break;
            case R.id.hot_events_layout:
                showFragment(1);
                break;
            case R.id.embassy_services_layout:
                showFragment(2);
                break;
        }
    }

    //type:0-区县融媒，1-热点事件，2-大使馆服务
    private void showFragment(int type) {
        highlightTab(type);
        // Tags are "0", "1" and "2". A fragment that the manager already holds is reused rather
        // than created again.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(type + "");
        if (fragment == null) {
            switch (type) {
                //区县融媒
                case 0:
                    // Tab 0 is a BeiJingLinkFragment that loads the bundled asset map page through
                    // its "url" argument.
                    fragment = new BeiJingLinkFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "file:///android_asset/map/map.html");
                    fragment.setArguments(bundle);
                    break;
                //热点事件
                case 1:
                    fragment = new HotEventFragment();
                    break;
                //大使馆服务
                case 2:
                    fragment = new EmbassyServiceFragment();
                    break;
                // Only 0 to 2 are handled. Every caller in this class passes one of those values.
                default:
                    break;
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A fragment is added only the first time; later visits just show it.
        if (!fragment.isAdded()) {
            transaction.add(R.id.platform_container, fragment, type + "");
        }
        if (currentFragment == null) {
            transaction.show(fragment);
        } else {
            // Tapping the tab that is already open hides and then shows the same fragment in one
            // transaction, so it stays visible.
            transaction.hide(currentFragment).show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the host has saved its
        // state; if the state is restored, this change can be lost.
        transaction.commitAllowingStateLoss();
        // This is updated after the commit is queued, so the next switch knows which fragment to
        // hide.
        currentFragment = fragment;
    }

    //type:0-区县融媒，1-热点事件，2-大使馆服务
    private void highlightTab(int type) {
        // The selected tab gets colour 961d24 and a visible underline, and the other two get
        // 797979. Their lines are INVISIBLE rather than GONE, so the row heights stay the same.
        switch (type) {
            case 0:
                districtText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_961d24));
                hotEventsText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_797979));
                embassyText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_797979));

                districtLine.setVisibility(View.VISIBLE);
                embassyLine.setVisibility(View.INVISIBLE);
                hotEventsLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                districtText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_797979));
                hotEventsText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_961d24));
                embassyText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_797979));

                districtLine.setVisibility(View.INVISIBLE);
                embassyLine.setVisibility(View.INVISIBLE);
                hotEventsLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                districtText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_797979));
                hotEventsText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_797979));
                embassyText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_961d24));

                districtLine.setVisibility(View.INVISIBLE);
                embassyLine.setVisibility(View.VISIBLE);
                hotEventsLine.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void afterViewInit() {
        // Tab 0 is opened by default once the views exist.
        showFragment(0);
    }
}
