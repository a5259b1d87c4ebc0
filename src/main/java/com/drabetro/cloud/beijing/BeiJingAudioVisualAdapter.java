/*
 * Pager adapter over a fixed list of fragments supplied by the caller. getCount and getItem treat
 * a null or empty list as zero pages.
 */
package com.drabetro.cloud.beijing;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;

import java.util.List;

public class BeiJingAudioVisualAdapter extends LazyFragmentPagerAdapter {
    /**
     * Holds the caller's list by reference, so items the caller adds later appear after the pager
     * is notified.
     */
    protected List<BaseFragment> fragments;

    public BeiJingAudioVisualAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments == null || fragments.size() == 0)
            return null;
        // Apart from the empty case, there is no range check; position must be below getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    // Forces the pager to rebuild its pages on every data change
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
