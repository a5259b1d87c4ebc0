/*
 * Home screen. initData builds five Column titles and five fragments in matching order, and
 * initView puts the fragments in a ViewPager and ties the tab indicator to it. The list index is
 * the link between them: column i names fragment i and pager page i. Adding or moving a tab
 * therefore needs an entry at the same place in both lists. The back key is passed to the fragment
 * on screen before the activity closes.
 */
package com.drabetro.cloud.beijing;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.Column;
import com.drabetro.cloud.views.TabMagicIndicator;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：视听、广播、点播、平台、问政 five tabs over a pager. Back goes to the current tab first.
 */
public class BeiJingHomeActivity extends BaseFragmentActivity {
    private TabMagicIndicator indicator;
    private ViewPager viewPager;
    private List<Column> columns;
    private List<BaseFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        int[] titles = {R.string.home_tab_audio_visual, R.string.home_tab_broadcast, R.string.home_tab_vod,
                R.string.home_tab_platform, R.string.home_tab_consult};
        columns = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Each Column gets its index as its id, so the ids run from 0 to 4 in tab order.
            columns.add(new Column(i, getString(titles[i])));
        }
        fragments = new ArrayList<>();
        fragments.add(new BeiJingAudioVisualFragment());
        fragments.add(new BeiJingBroadcastFragment());
        fragments.add(new VideoOnDemandFragment());
        fragments.add(new BeiJingPlatformFragment());
        fragments.add(new BeiJingConsultFragment());
    }

    @Override
    protected void initView() {
        indicator = (TabMagicIndicator) findView(R.id.home_indicator);
        viewPager = (ViewPager) findView(R.id.home_view_pager);
        // The adapter is built from the same fragments list that onBackPressed indexes, so pager
        // positions and list indexes agree.
        viewPager.setAdapter(new BeiJingAudioVisualAdapter(getSupportFragmentManager(), fragments));
        indicator.setAdjustMode(true);
        indicator.setUnSelectColor(ContextCompat.getColor(activity, R.color.color_797979));
        indicator.setSelectColor(ActivityUtils.getThemeColor(activity));
        indicator.setup(activity, columns, viewPager);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // getCurrentItem is a pager index and is valid in fragments because both come from one
        // list. BaseFragment's default isNeedBack returns false, so a tab that does not override
        // it lets back close the screen.
        BaseFragment current = fragments.get(viewPager.getCurrentItem());
        if (current.isNeedBack()) {
            current.goBack();
        } else {
            finish();
        }
    }
}
