/*
 * Shows a header image, a tab row of accounts and a paged list of posts for the selected account.
 * Once the view is built, afterViewInit requests the home data for category. showHomeData then
 * fills the tabs and selects the first account, and loadAccountContent fetches that account's
 * posts one page at a time, with showContent appending each reply. The page counter is shared by
 * the request, its reply and the tab handler: a tab click resets it to 1, and each non-empty reply
 * moves it forward. client keeps the latest content request so that a tab switch can cancel it,
 * and tapping a post opens its detail screen.
 */
package com.drabetro.cloud.beijing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.beijing.entity.PlatformHomeEntity;
import com.drabetro.cloud.officialaccount.PlatformItemAdapter;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.PlatformMainEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnItemClickListener;
import com.wondertek.cj_yun.R;

import java.util.List;

public class HotEventFragment extends BaseFragment implements PlatformTabView.TabClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>, OnItemClickListener {
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PlatformItemAdapter adapter;
    private PlatformTabView tabView;
    /**
     * Accounts from the home data, kept so the "more" dialog can list them; null until
     * showHomeData finds at least one account.
     */
    private List<PlatformHomeEntity.AccountBean.ListsBeanItem> accountList;
    /**
     * Account whose posts are listed; the first account of the home data at start, then whichever
     * tab was clicked.
     */
    private PlatformHomeEntity.AccountBean.ListsBeanItem selectedAccount;
    private LoadingView loadingView;
    /**
     * Handle of the most recent content request, so onAccountClick can cancel it.
     */
    private OpenCmsClient client;
    /**
     * Next page to request. It starts at 1, goes up by one after each non-empty reply and goes
     * back to 1 on an account switch.
     */
    private int page = 1;
    private int pageSize = 20;
    protected String category;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Category sent with the home data request; being protected, it can be set to another
        // value.
        category = "game";
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        tabView = new PlatformTabView(currentActivity);
        refreshView = (PullToRefreshRecyclerView) findView(R.id.refresh_recycle_view);
        // Pull-down is turned off and scroll loading is turned on, so new pages come only from
        // onPullUpToRefresh; onPullDownToRefresh stays empty.
        refreshView.setPullRefreshEnabled(false);

        tabView.setOnTabClickListener(this);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();

        // Header order is the image block, then the account tabs, then a thin inset divider, all
        // above the posts.
        recyclerView.addHeaderView(createHeaderView());
        recyclerView.addHeaderView(tabView);

        View divider = new View(currentActivity);
        divider.setBackgroundColor(getResources().getColor(R.color.color_1aa9a9a9));

        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.DIMEN_D5P));
        dividerLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        dividerLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        divider.setLayoutParams(dividerLayoutParams);
        recyclerView.addHeaderView(divider);

        adapter = new PlatformItemAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a vertical block with the header image and a 6dp divider bar below it, both centred
     * horizontally.
     */
    private LinearLayout createHeaderView() {
        LinearLayout headerContainer = new LinearLayout(currentActivity);
        headerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        headerContainer.setOrientation(LinearLayout.VERTICAL);

        int margin = currentActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_13DP);

        ImageView headerImage = new ImageView(currentActivity);
        headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width minus side margins, at an 11:5 aspect ratio
        headerParams.width = ScreenUtils.getScreenWidth(currentActivity) - margin * 2;
        // Height is width × 5 / 11, truncated: a 1080-pixel screen with 39-pixel margins gives a
        // width of 1002 and a height of 455.
        headerParams.height = (int) (headerParams.width * 5.0f / 11.0f);
        headerParams.topMargin = currentActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_24DP);
        // The image comes from getHeaderIconRes, so overriding that method changes the picture
        // without touching the layout code.
        headerImage.setImageResource(getHeaderIconRes());
        headerImage.setLayoutParams(headerParams);

        headerContainer.addView(headerImage);

        View divider = new View(currentActivity);
        LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dividerLayoutParams.height = currentActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP);
        dividerLayoutParams.topMargin = currentActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        divider.setLayoutParams(dividerLayoutParams);
        divider.setBackgroundColor(ContextCompat.getColor(currentActivity, R.color.color_1aa9a9a9));

        headerContainer.addView(divider);

        return headerContainer;
    }

    @Override
    protected void afterViewInit() {
        // The loading view keeps spinning until the home data reply calls showHomeData or the
        // request fails.
        loadingView.startLoading();
        requestHomeData();
    }

    private void requestHomeData() {
        // The first argument is passed as null; only the category selects which home data comes
        // back.
        CTMediaCloudRequest.getInstance().requestPlatformHome(null, category, PlatformHomeEntity.class,
                new CmsSubscriber<PlatformHomeEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformHomeEntity platformHomeEntity) {
                        showHomeData(platformHomeEntity);
                    }

                    @Override
                    public void onFailure(String error) {
                        loadingView.loadFailed();
                    }
                });
    }

    private void loadAccountContent(String accountId) {
        // Requests page `page` of pageSize posts for the account, for the current member, and
        // stores the returned handle in client.
        client = CTMediaCloudRequest.getInstance().requestOAPersonalPage(AccountUtils.getMemberId(currentActivity),
                page, pageSize, accountId, null, PlatformMainEntity.class,
                new CmsSubscriber<PlatformMainEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformMainEntity platformMainEntity) {
                        // The pull-up is ended before showContent runs so the footer never stays
                        // stuck, whatever the reply holds.
                        refreshView.onPullUpRefreshComplete();
                        showContent(platformMainEntity);
                    }

                    @Override
                    public void onFailure(String error) {
                        refreshView.onPullUpRefreshComplete();
                        // A failure leaves page unchanged, so the next pull-up asks for the same
                        // page again; on the first page the old account's posts are removed.
                        if (page == 1) {
                            adapter.clear();
                        }
                    }
                });
    }

    private void showHomeData(PlatformHomeEntity platformHomeEntity) {
        // A null reply shows the no-data view. A reply with no accounts stops the loading view but
        // leaves the tabs and list empty and selectedAccount null.
        if (platformHomeEntity == null) {
            loadingView.showNoData();
            return;
        }
        loadingView.stopLoading();
        if (platformHomeEntity.getAccount() == null || platformHomeEntity.getAccount().getLists() == null ||
                platformHomeEntity.getAccount().getLists().size() == 0) {
            return;
        }
        accountList = platformHomeEntity.getAccount().getLists();
        tabView.setAccounts(platformHomeEntity.getAccount().getLists());
        // The first account is selected by default and its first page is fetched at once.
        selectedAccount = platformHomeEntity.getAccount().getLists().get(0);
        loadAccountContent(selectedAccount.getAccount_id());
    }

    private void showContent(PlatformMainEntity platformMainEntity) {
        // On the first page of an account, the list is cleared before the reply is checked. An
        // empty first reply therefore leaves an empty list, not the previous account's posts.
        if (page == 1) {
            adapter.clear();
        }

        if (platformMainEntity == null || platformMainEntity.getContent() == null ||
                platformMainEntity.getContent().getData() == null ||
                platformMainEntity.getContent().getData().size() == 0) {
            // An empty reply returns without moving page forward or turning off scroll loading.
            return;
        }

        if (!platformMainEntity.getContent().isNextpage()) {
            // When the server reports no next page, scroll loading ends; onAccountClick turns it
            // back on.
            refreshView.setHasMoreData(false);
        }

        List<PlatformItem> itemList = platformMainEntity.getContent().getData();
        adapter.appendData(itemList);
        // page moves forward only after posts were appended, so after the first reply it is 2.
        page++;
    }

    @Override
    public void onAccountClick(PlatformHomeEntity.AccountBean.ListsBeanItem item) {
        selectedAccount = item;
        // Switching accounts restarts paging. A request still in flight is cancelled, so its reply
        // is not shown for the new account.
        if (client != null) {
            client.cancelRequests();
        }
        page = 1;
        // An earlier account may have turned scroll loading off on its last page, so it is turned
        // back on for the new account.
        refreshView.setHasMoreData(true);
        loadAccountContent(item.getAccount_id());
    }

    @Override
    public void onMoreClick() {
        // The dialog is shown first and then given the account list that showHomeData stored.
        PlatformMoreDialog dialog = new PlatformMoreDialog(currentActivity);
        dialog.show();
        dialog.setAccounts(accountList);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBases) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> pullToRefreshBases) {
        // selectedAccount is null until the home data arrives with at least one account; until
        // then a scroll to the end only ends the pull-up.
        if (selectedAccount == null) {
            refreshView.onPullUpRefreshComplete();
            return;
        }
        // Fetches the page number currently held in page for the selected account.
        loadAccountContent(selectedAccount.getAccount_id());
    }

    @Override
    public void onItemClick(int position, View childView) {
        // Opens the post detail screen, passing the post's content id in the "contentid" extra.
        PlatformItem item = adapter.getItem(position);
        Intent intent = new Intent(currentActivity, PlatformNewsDetailActivity.class);
        intent.putExtra("contentid", item.getContentId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    protected int getHeaderIconRes() {
        // Drawable shown at the top of the header block; subclasses can return another resource.
        return R.drawable.hot_event_top_icon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_event;
    }
}
