/*
 * Shows one official account's posts, with a header slide built from the account's avatar and
 * description and a subscribe button in the title bar. The account comes either directly from the
 * "platformAccount" extra or, when an "area" extra is given, by matching that name against the
 * district platform list. Posts load in pages through loadAccountContent: pull-down restarts at
 * page 1 and pull-up fetches the next page. The subscribed state comes from each content reply and
 * from PlatformMainEntity events posted on EventBus. The requesting flag lets only one subscribe
 * or unsubscribe call run at a time.
 */
package com.drabetro.cloud.beijing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.beijing.entity.DistrictPlatformEntity;
import com.drabetro.cloud.beijing.entity.PlatformHomeEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.officialaccount.PlatformItemAdapter;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.PlatformMainEntity;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnItemClickListener;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PlatformNewsListActivity extends BaseFragmentActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, OnItemClickListener {
    private TitleView titleView;
    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PlatformItemAdapter adapter;
    private FiveSlideNewsView slideNewsView;
    private TextView rightButton;
    /**
     * Next page to request: 1 at start and after a pull-down, then one higher after each non-empty
     * reply.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Whether the member follows the account; it chooses the button's look and which call a tap
     * makes.
     */
    private boolean subscribed;
    /**
     * District name from the intent; when it is set, it takes priority over the platformAccount
     * extra.
     */
    private String area;
    private PlatformHomeEntity.AccountBean.ListsBeanItem platformAccount;
    /**
     * True while a subscribe or unsubscribe call is running; both methods return at once while it
     * is set.
     */
    private boolean requesting;
    /**
     * 13dp, used as the button's right margin and as its side padding in the not-subscribed style.
     */
    private int horizontalPadding;
    private int verticalPadding;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers onUpdateUI by name for PlatformMainEntity events; onDestroy unregisters it.
        EventBus.getDefault().register(this, "onUpdateUI", PlatformMainEntity.class);

        Intent intent = getIntent();
        if (intent != null) {
            area = intent.getStringExtra("area");
            platformAccount = (PlatformHomeEntity.AccountBean.ListsBeanItem) intent.getSerializableExtra("platformAccount");
        }

        horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.DIMEN_13DP);
        verticalPadding = getResources().getDimensionPixelOffset(R.dimen.DIMEN_5DP);
    }

    // Receives PlatformMainEntity events posted through EventBus
    public void onUpdateUI(PlatformMainEntity platformMainEntity) {
        if (platformMainEntity == null || platformMainEntity.getAccount() == null) {
            return;
        }
        // An issubscribed value of 1 means subscribed; any other value counts as not subscribed.
        subscribed = platformMainEntity.getAccount().getIssubscribed() == 1;
        updateSubscribeButton();
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitleTextAppearance(R.style.TextAppearanceNormalFontPath);
        rightButton = (TextView) findViewById(R.id.title_right);
        // The title's right button uses this activity's onClick, which subscribes or unsubscribes.
        rightButton.setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        refreshView = (PullToRefreshRecyclerView) findView(R.id.public_platform_news_list);
        // Unlike the fragment, pull-down is left on here, so both pull directions reach the
        // refresh handlers.
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();

        // The slide view heads the list and later shows the account avatar and description set by
        // showContent.
        slideNewsView = new FiveSlideNewsView(activity);

        recyclerView.addHeaderView(slideNewsView);

        adapter = new PlatformItemAdapter(activity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void afterViewInit() {
        // With an area, the title first shows the area name; showDistrictPlatform replaces it with
        // the matched account's name.
        if (TextUtils.isEmpty(area)) {
            titleView.setTitle(platformAccount.getName());
        } else {
            titleView.setTitle(area);
        }

        // The button text is 13dip, and the button sits at the right edge, vertically centred,
        // horizontalPadding in from the edge.
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = horizontalPadding;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightButton.setLayoutParams(layoutParams);

        loadingView.startLoading();
        // When neither an area nor an account was given, nothing is requested and the loading view
        // keeps spinning.
        if (!TextUtils.isEmpty(area)) {
            loadDistrictPlatform();
        } else if (platformAccount != null) {
            loadAccountContent(platformAccount.getAccount_id());
        }
    }

    private void loadDistrictPlatform() {
        CTMediaCloudRequest.getInstance().requestDistrictPlatform(DistrictPlatformEntity.class,
                new CmsSubscriber<DistrictPlatformEntity>(activity) {
                    @Override
                    public void onSuccess(DistrictPlatformEntity districtPlatformEntity) {
                        showDistrictPlatform(districtPlatformEntity);
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingView.loadFailed();
                    }
                });
    }

    /**
     * Searches the district list in order for the first entry whose name equals area and takes it
     * as the account. If no name matches, platformAccount keeps whatever the intent supplied, so
     * the no-data view appears only when that was null as well.
     */
    private void showDistrictPlatform(DistrictPlatformEntity districtPlatformEntity) {
        if (districtPlatformEntity == null || districtPlatformEntity.getList() == null ||
                districtPlatformEntity.getList().size() == 0) {
            loadingView.showNoData();
            return;
        }

        List<PlatformHomeEntity.AccountBean.ListsBeanItem> itemList = districtPlatformEntity.getList();
        for (int i = 0; i < itemList.size(); i++) {
            // area is non-empty here, because afterViewInit calls loadDistrictPlatform only then.
            if (area.equals(itemList.get(i).getName())) {
                platformAccount = itemList.get(i);
                break;
            }
        }

        if (platformAccount == null) {
            loadingView.showNoData();
        } else {
            titleView.setTitle(platformAccount.getName());
            loadAccountContent(platformAccount.getAccount_id());
        }
    }

    /**
     * Requests page `page` of pageSize posts for the current member. Unlike the fragment, the
     * request handle is not kept, so nothing cancels an earlier request.
     */
    private void loadAccountContent(String accountId) {
        CTMediaCloudRequest.getInstance().requestOAPersonalPage(AccountUtils.getMemberId(activity),
                page, pageSize, accountId, null, PlatformMainEntity.class,
                new CmsSubscriber<PlatformMainEntity>(activity) {
                    @Override
                    public void onSuccess(PlatformMainEntity platformMainEntity) {
                        onAccountContentReceived(platformMainEntity);
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure shows the failed view only on the first page; during a later
                        // page load the posts already listed stay.
                        finishRefresh();
                        refreshView.onPullUpRefreshComplete();
                        if (page == 1) {
                            loadingView.loadFailed();
                            adapter.clear();
                        }
                    }
                });
    }

    /**
     * Ends both pull directions, because a reply may answer either a pull-down or a pull-up.
     */
    private void finishRefresh() {
        refreshView.onPullUpRefreshComplete();
        refreshView.onPullDownRefreshComplete();
    }

    private void onAccountContentReceived(PlatformMainEntity platformMainEntity) {
        finishRefresh();
        showContent(platformMainEntity);
    }

    private void showContent(PlatformMainEntity platformMainEntity) {
        // A first-page reply, from start or from a pull-down, replaces the list; the clearing
        // happens before the reply is checked.
        if (page == 1) {
            adapter.clear();
        }
        if (platformMainEntity == null || platformMainEntity.getContent() == null ||
                platformMainEntity.getContent().getData() == null ||
                platformMainEntity.getContent().getData().size() == 0) {
            // An empty first page shows the no-data view; an empty later page ends the paging and
            // keeps the posts already listed.
            if (page == 1) {
                loadingView.showNoData();
            } else {
                refreshView.setHasMoreData(false);
            }
            return;
        }

        if (!platformMainEntity.getContent().isNextpage()) {
            refreshView.setHasMoreData(false);
        }

        // The loading view stops only once a page with posts has arrived.
        loadingView.stopLoading();

        // The header slide is rebuilt from the account's avatar and description as a single item
        // with every page received.
        SlideNewsEntity slideNewsEntity = new SlideNewsEntity();
        NewItem newItem = new NewItem();
        newItem.setThumb(platformMainEntity.getAccount().getAvatar());
        newItem.setTitle(platformMainEntity.getAccount().getDesc());
        List<NewItem> newItems = new ArrayList<>();
        newItems.add(newItem);

        slideNewsEntity.setLists(newItems);
        slideNewsView.setSlideNews(slideNewsEntity);

        // Each content reply also refreshes the subscribe button from the server's issubscribed
        // flag.
        subscribed = platformMainEntity.getAccount().getIssubscribed() == 1;
        updateSubscribeButton();

        List<PlatformItem> itemList = platformMainEntity.getContent().getData();
        adapter.appendData(itemList);
        // page moves forward only after posts were appended, so the next pull-up asks for the
        // following page.
        page++;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.title_right) {
            // The current state picks the call: a subscribed member unsubscribes, anyone else
            // subscribes.
            if (subscribed) {
                unsubscribe();
            } else {
                subscribe();
            }
        }
    }

    private void subscribe() {
        // Returns while another call is running or before an account is known. The flag is cleared
        // in the result handler or on failure.
        if (requesting || platformAccount == null) {
            return;
        }
        requesting = true;
        CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(activity), platformAccount.getAccount_id(),
                PlatformCommon.class, new CmsSubscriber<PlatformCommon>(activity) {
                    @Override
                    public void onSuccess(PlatformCommon platformCommon) {
                        onSubscribeResult(platformCommon);
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(R.string.attention_fail);
                        requesting = false;
                    }
                });
    }

    private void onSubscribeResult(PlatformCommon platformCommon) {
        // A data value of 1 means the subscription took effect. Any other value shows the
        // already-followed message and leaves the state unchanged.
        if (platformCommon.getData() == 1) {
            showToast(R.string.attention_success);
            subscribed = true;
            updateSubscribeButton();
        } else {
            showToast(R.string.attentioned_label);
        }
        requesting = false;
    }

    private void unsubscribe() {
        if (requesting || platformAccount == null) {
            return;
        }
        requesting = true;
        CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(activity), platformAccount.getAccount_id(),
                PlatformCommon.class, new CmsSubscriber<PlatformCommon>(activity) {
                    @Override
                    public void onSuccess(PlatformCommon platformCommon) {
                        onUnsubscribeResult(platformCommon);
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(R.string.attention_cancel_fail);
                        requesting = false;
                    }
                });
    }

    private void onUnsubscribeResult(PlatformCommon platformCommon) {
        if (platformCommon != null) {
            // A data value of 1 means the unsubscribe took effect; any other value shows the
            // failure message.
            if (platformCommon.getData() == 1) {
                showToast(R.string.attention_cancel_success);
                subscribed = false;

                updateSubscribeButton();
            } else {
                showToast(R.string.attention_cancel_fail);
            }
            requesting = false;
        }
    }

    /**
     * Makes the button visible in either style. Subscribed shows the followed label in grey on
     * white with a grey border and even 5dp padding. Not subscribed shows the follow label in
     * white on the theme colour, with wider side padding.
     */
    private void updateSubscribeButton() {
        rightButton.setVisibility(View.VISIBLE);
        if (subscribed) {
            rightButton.setText(R.string.attentioned_label);
            rightButton.setTextColor(ContextCompat.getColor(activity, R.color.color_a9a9a9));
            rightButton.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(getResources().
                    getDimensionPixelSize(R.dimen.DIMEN_2DP), ContextCompat.getColor(activity, R.color.color_a9a9a9),
                    ContextCompat.getColor(activity, R.color.color_ffffff), 1));
            rightButton.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding);
        } else {
            rightButton.setBackground(ShapeUtils.createRectangleGradientDrawable(getResources().
                    getDimensionPixelSize(R.dimen.DIMEN_2DP), ActivityUtils.getThemeColor(activity)));
            rightButton.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
            rightButton.setText(activity.getString(R.string.attention_label));
            rightButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBases) {
        if (platformAccount == null) {
            return;
        }
        // Restarts at page 1 and turns scroll loading back on, which the last page may have turned
        // off.
        page = 1;
        refreshView.setHasMoreData(true);
        loadAccountContent(platformAccount.getAccount_id());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBases) {
        // Before an account is known, neither pull direction loads anything.
        if (platformAccount == null) {
            return;
        }
        loadAccountContent(platformAccount.getAccount_id());
    }

    @Override
    public void onItemClick(int position, View childView) {
        // Opens the post detail screen with the post's content id in the "contentid" extra.
        PlatformItem item = adapter.getItem(position);
        Intent intent = new Intent(activity, PlatformNewsDetailActivity.class);
        intent.putExtra("contentid", item.getContentId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in initData, so events stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_platform_news_list;
    }
}
