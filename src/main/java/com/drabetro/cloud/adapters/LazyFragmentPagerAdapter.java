package com.drabetro.cloud.adapters;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Base of the fragment pager adapters: the pager creates a page's fragment only when it first needs
 * it, and keeps it in the manager after that.
 */
public abstract class LazyFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Only passes the manager on; subclasses supply the pages.
     */
    public LazyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
