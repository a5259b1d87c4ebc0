// Stand-in for the MagicIndicator library's ViewPagerHelper: the indicator follows the pager's page.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        // Unlike the library's bind, this also selects the pager's current page at once.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }
}
