/*
 * Horizontal tab bar for a ViewPager, with one tab per column showing the column name. Callers set
 * the colors and the adjust mode, then call setup, which stores the columns and pager and builds a
 * navigator. Its adapter creates a clickable title per column plus a line indicator in the
 * selected color. Tapping a title switches the pager page, and binding to the pager makes the
 * indicator follow page scrolls. In adjust mode the title row is forced to the screen width.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.drabetro.cloud.entities.Column;
import com.wondertek.cj_yun.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TabMagicIndicator extends MagicIndicator {
    /**
     * The adapter reads this list for its tab count and names each time it builds titles, so its
     * size and order must match the pager's pages.
     */
    private List<Column> columns;
    private ViewPager viewPager;
    private Context context;
    /**
     * Read only inside initNavigator, so setAdjustMode takes effect only if it is called before
     * setup.
     */
    private boolean adjustMode;
    /**
     * Both colors stay 0 until set, and the adapter reads them when it creates the title and
     * indicator views, not when the setters run.
     */
    private int unselectedColor;
    private int selectedColor;

    public TabMagicIndicator(Context context) {
        super(context);
    }

    public TabMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this after setting the colors and adjust mode; each call builds and installs a new
     * navigator.
     */
    public void setup(Context context, List<Column> columns, ViewPager viewPager) {
        this.context = context;
        this.columns = columns;
        this.viewPager = viewPager;
        initNavigator();
    }

    @Override
    public void onPageSelected(int position) {
        // Only delegates to MagicIndicator and keeps its page-selection handling.
        super.onPageSelected(position);
    }

    public void setSelectColor(int selectColor) {
        this.selectedColor = selectColor;
    }

    public void setUnSelectColor(int unSelectColor) {
        this.unselectedColor = unSelectColor;
    }

    public void setAdjustMode(boolean adjustMode){
        this.adjustMode = adjustMode;
    }
    private void initNavigator() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        TabNavigator commonNavigator = new TabNavigator(context);
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.setBold(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setNormalColor(unselectedColor);
                titleView.setSelectedColor(selectedColor);
                titleView.setText(columns.get(index).getName());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // 11.8dp is converted to pixels and used as padding on both sides of each title.
                int padding = UIUtil.dip2px(context, 11.8);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The index is final, so each listener keeps its own tab's position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The width uses getDimension as a float, while the height and radius use whole
                // pixel sizes.
                indicator.setLineWidth(context.getResources().getDimension(R.dimen.DIMEN_30DP));
                indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP));
                // The indicator line uses the same color as the selected title text.
                indicator.setColors(selectedColor);
                indicator.setRoundRadius(getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP));
                return indicator;
            }
        });
        setNavigator(commonNavigator);
        if (adjustMode) {
            // The title container is stretched to the full screen width, so adjust-mode titles
            // spread across the screen instead of fitting their content width.
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.width = UIUtil.getScreenWidth(context);
            titleContainer.setLayoutParams(params);
        }

        //与ViewPager绑定，翻页时指示器自动跟随
        ViewPagerHelper.bind(this, viewPager);
    }
}
