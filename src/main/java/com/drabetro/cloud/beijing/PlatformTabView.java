/*
 * Shows a horizontally scrolling strip of account tabs inside one horizontal LinearLayout. Each
 * setAccounts call clears and rebuilds that container. The tab at selectedIndex gets the detailed
 * layout and is centered by a posted scroll, the other tabs get the compact layout, and accounts
 * past the tenth collapse into one "more" tab. Clicking a compact tab stores its index, rebuilds
 * the strip from the saved list and then calls the TabClickListener. selectedIndex, accounts and
 * the pending scroll task are the state these steps share.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.beijing.entity.PlatformHomeEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

import java.util.List;

public class PlatformTabView extends HorizontalScrollView {

    /**
     * 当前选中的位置
     */
    private int selectedIndex;

    // 作者的列表
    private List<PlatformHomeEntity.AccountBean.ListsBeanItem> accounts;
    /**
     * Pending centering task, kept so that a newer selection can cancel one that has not run yet;
     * run() sets it back to null.
     */
    private Runnable scrollRunnable;

    /**
     * Single child of the scroll view. Tabs are added in list order, so for the first ten accounts
     * the child index equals the account index.
     */
    private LinearLayout tabContainer;
    private TabClickListener tabClickListener;

    public PlatformTabView(Context context) {
        this(context, null);
    }

    public PlatformTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlatformTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    /**
     * Runs once from the chained constructors: it hides the scrollbar and adds the container with
     * 5dp side padding, 20dp top padding and 9dp bottom padding.
     */
    private void setupView(Context context) {

        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));

        // 使用线性布局来作为容器，然后将需要显示的view填充进去
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        tabContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP),
                getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP),
                getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP),
                getResources().getDimensionPixelSize(R.dimen.DIMEN_9DP));
        addView(tabContainer);
    }

    // 设置列表数据
    public void setAccounts(List<PlatformHomeEntity.AccountBean.ListsBeanItem> accounts) {
        // A null or empty list hides the whole strip and leaves the old tabs and accounts in
        // place. A later non-empty call makes the strip visible again.
        if (accounts == null || accounts.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // 每次设置的时候重新初始化
            this.accounts = accounts;
            tabContainer.removeAllViews();
            PlatformHomeEntity.AccountBean.ListsBeanItem moreItem = null;
            // Example: with 12 accounts and selectedIndex 0, indices 0 to 9 become tabs (0
            // detailed, 1 to 9 compact). Index 10 becomes moreItem and the loop stops, so index 11
            // gets no tab.
            for (int index = 0; index < accounts.size(); index++) {
                // 从下标10开始合并为更多
                if (index == 10) {
                    moreItem = accounts.get(index);
                    break;
                } else {
                    // 这里处理item的选中效果
                    if (selectedIndex == index) {
                        addAccountItem(accounts.get(index));
                        // 如果是选中状态的话，则需要进行居中处理
                        scrollToTab(index);
                    } else {
                        addSelectableAccountItem(accounts.get(index), index);
                    }
                }
            }

            // 在超出限制的情况下 进行更多的展示
            if (accounts.size() > 10) {
                addMoreButton(moreItem);
            }

            requestLayout();
        }
    }

    // 跳转到具体的位置
    private void scrollToTab(int index) {
        // Captured before posting; the runnable measures this same view later, once layout has
        // given it a position and width.
        final View tab = tabContainer.getChildAt(index);
        // 移除尚未执行的滚动任务
        if (scrollRunnable != null) {
            // Drops a task left by an earlier rebuild, so only the most recent selection is
            // scrolled to.
            removeCallbacks(scrollRunnable);
        }

        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // 获取当前view距离左边的距离 - （该控件的宽度 - view的宽度）/2 得出的起始位置
                int scrollAmount = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                // Example: a strip 1080 px wide and a tab at left 600 with width 200 give 600 -
                // (1080 - 200) / 2 = 160, which puts the tab's center at the strip's center.
                smoothScrollTo(scrollAmount, 0);
                scrollRunnable = null;
            }
        };
        // 布局完成后执行滚动
        post(scrollRunnable);
    }

    // 对应板式一
    private void addAccountItem(PlatformHomeEntity.AccountBean.ListsBeanItem item) {
        // Inflated without a parent, so the root layout_* attributes of the layout are ignored and
        // the container applies its default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.platform_tab_item_one, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.platform_account_img);
        TextView platformAccountName = (TextView) view.findViewById(R.id.platform_account_name);
        TextView platformAccountDesc = (TextView) view.findViewById(R.id.platform_account_desc);
        ImageLoaderUtils.displayImage(item.getAvatar(), imageView, ImageOptionsUtils.getListOptions(11));
        platformAccountName.setText(item.getAccount_name());
        platformAccountDesc.setText(item.getDescription());
        view.setOnClickListener(new OnClickListener() {
            // 已选中的账号，点击不做处理
            @Override
            public void onClick(View v) {

            }
        });
        tabContainer.addView(view);
    }

    // 对应板式二
    private void addSelectableAccountItem(final PlatformHomeEntity.AccountBean.ListsBeanItem item, final int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.platform_tab_item_two, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.platform_account_img);
        TextView platformAccountName = (TextView) view.findViewById(R.id.platform_account_name);
        ImageLoaderUtils.displayImage(item.getAvatar(), imageView, ImageOptionsUtils.getListOptions(11));
        platformAccountName.setText(item.getAccount_name());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the new selection, then rebuilds every tab from the saved list, so this
                // item switches to the detailed layout and is centered. The listener is told only
                // after the rebuild.
                selectedIndex = index;
                // 需要重新设置数据
                setAccounts(accounts);
                if (tabClickListener != null) {
                    tabClickListener.onAccountClick(item);
                }
            }
        });
        tabContainer.addView(view);
    }

    private void addMoreButton(PlatformHomeEntity.AccountBean.ListsBeanItem item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.platform_tab_item_three, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.platform_account_img);
        TextView moreBtn = (TextView) view.findViewById(R.id.more_icon);
        // item is the eleventh account (index 10); its avatar is shown in the more tab next to the
        // icon text set by BgTool.
        ImageLoaderUtils.displayImage(item.getAvatar(), imageView, ImageOptionsUtils.getListOptions(11));
        BgTool.setTextColorAndIcon(getContext(), moreBtn, R.string.text_icon_five_more, R.color.color_ffffff, true);
        // Leaves selectedIndex and the tabs unchanged; only the listener reacts.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onMoreClick();
                }
            }
        });
        tabContainer.addView(view);
    }


    /**
     * Callbacks for tab clicks; a click on the already selected tab fires neither one.
     */
    public interface TabClickListener {
        // 客户端点击某个账号时候的回调
        void onAccountClick(PlatformHomeEntity.AccountBean.ListsBeanItem account);

        // 点击了更多
        void onMoreClick();
    }

    /**
     * A null listener is allowed, because both click handlers check for it before calling.
     */
    public void setOnTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
