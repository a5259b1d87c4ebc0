/*
 * Shows the first page of consults from the server in a header/footer recycler list, with a
 * LoadingView for the loading, empty and failed states. afterViewInit starts loadConsults, whose
 * subscriber either shows the empty state or hands the items to ConsultAdapter, and tapping the
 * failed view repeats the request. The fetched list is kept in consults, where it serves both the
 * adapter and item clicks. The request client is kept so that onDestroy can cancel it.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.cmstopcloud.librarys.views.refresh.adapter.OnItemClickListener;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.entity.ConsultListEntity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.newsitem.ConsultNewsItemUtil;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * The server's consults under a top bar; subclasses put list headers in addBanner().
 */
public class TwoConsultListFragment extends BaseFragment implements OnItemClickListener, LoadingView.OnFailedClickListener {
    /**
     * Only page 1 is requested with this size, so the list shows at most 20 consults.
     */
    private static final int PAGE_SIZE = 20;
    protected TitleView topLayout;
    protected RecyclerViewWithHeaderFooter listView;
    private LoadingView loadingView;
    private ConsultAdapter adapter;
    /**
     * The same list object that onSuccess passes to the adapter, so a click position indexes the
     * rows that were bound.
     */
    private List<ConsultNewsItem> consults;
    /**
     * Replaced on each load, so after a retry only the newest request is held and cancelled in
     * onDestroy.
     */
    private OpenCmsClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_two_consult_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        topLayout = (TitleView) findView(R.id.two_consult_top_layout);
        topLayout.setTitle(R.string.newest_consult);
        listView = (RecyclerViewWithHeaderFooter) findView(R.id.two_consult_list);
        loadingView = (LoadingView) findView(R.id.two_consult_loading);
        loadingView.setFailedClickListener(this);
        // Runs before the adapter is attached, so a subclass adds its list headers while listView
        // has no adapter yet.
        addBanner();
        adapter = new ConsultAdapter(currentActivity);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Runs once per fragment instance, because BaseFragment calls the hooks only on the first
        // inflate; a pager re-attach does not reload.
        loadConsults();
    }

    protected void addBanner() {
    }

    private void loadConsults() {
        loadingView.startLoading();
        client = CTMediaCloudRequest.getInstance().requestConsultList(1, PAGE_SIZE, ConsultListEntity.class,
                new CmsSubscriber<ConsultListEntity>(currentActivity) {
                    @Override
                    public void onSuccess(ConsultListEntity entity) {
                        // A null entity is handled like a missing or empty list: all three show
                        // the empty state and leave the adapter as it was.
                        consults = entity == null ? null : entity.getData();
                        if (consults == null || consults.isEmpty()) {
                            loadingView.loadEmpty();
                            return;
                        }
                        // The loading view is stopped before the data is set, so the rows appear
                        // once loading ends.
                        loadingView.stopLoading();
                        adapter.setData(consults);
                    }

                    @Override
                    public void onFailure(String message) {
                        loadingView.loadFailed();
                    }
                });
    }

    @Override
    public void onItemClick(int position, View view) {
        // position is used as an index into consults, the list given to the adapter in onSuccess.
        ConsultNewsItemUtil.openNewsItemDetail(currentActivity, consults.get(position), view);
    }

    @Override
    public void onFailedClick() {
        // A retry repeats the same page-1 request and shows the loading state again.
        loadConsults();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // client stays null until loadConsults first runs, so the check covers a fragment
        // destroyed before it loaded.
        if (client != null) {
            client.cancelRequests();
        }
    }

    /**
     * Static, so the adapter holds no reference to the fragment. It gets its row views and
     * bindings from ConsultNewsItemUtil and reads its items from list, the field that
     * BaseRecyclerAdapter keeps.
     */
    private static class ConsultAdapter extends BaseRecyclerAdapter<ConsultNewsItem> {

        ConsultAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerViewWithHeaderFooter.HeaderFooterViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return ConsultNewsItemUtil.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ConsultNewsItemUtil.bindViewHolder((RecyclerViewWithHeaderFooter.HeaderFooterViewHolder) holder, list.get(position));
        }

        @Override
        public int getContentItemCount() {
            // Returns 0 while list is still null, before setData has been called.
            return list == null ? 0 : list.size();
        }
    }
}
