/*
 * CommonNavigator that, after the normal page-selection handling, makes the selected tab's title
 * bold and all others normal when bold is on.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * CommonNavigator whose selected title can be shown in bold.
 */
public class TabNavigator extends CommonNavigator {
    private boolean bold;

    public TabNavigator(Context context) {
        super(context);
    }

    /**
     * Takes effect at the next page selection; titles already shown keep their typeface.
     */
    public void setBold(boolean bold) {
        this.bold = bold;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        LinearLayout titles = getTitleContainer();
        // The null check sits in the loop condition, so nothing runs before the title container
        // exists. Children that are not TextViews are left as they are.
        for (int i = 0; titles != null && i < titles.getChildCount(); i++) {
            View title = titles.getChildAt(i);
            if (title instanceof TextView) {
                ((TextView) title).setTypeface(null, bold && i == position ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }
}
