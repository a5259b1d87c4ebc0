/*
 * A two-pane TV screen: a channel list on one side and the program schedule of the selected
 * channel on the other. Channels load first. The first channel then becomes selected and its
 * programs are requested. Tapping a channel selects it and loads its programs. Tapping any program
 * row requests a live play URL for the selected channel and opens TvBroadcastDetailActivity.
 * selectedChannel and currentChannelCode are shared by the callbacks, so a program reply is only
 * shown if it matches the current selection. Each pane has its own LoadingView, and tapping it
 * after a failure retries that pane's request.
 */
package com.drabetro.cloud.beijing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.beijing.entity.LivePlayEntity;
import com.drabetro.cloud.beijing.entity.TVChannelEntity;
import com.drabetro.cloud.beijing.entity.TVProgramEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

/**
 * 电视频道及节目列表
 */

public class BeiJingTelevisionFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private LoadingView channelLoadingView, programLoadingView;
    private ListView channelListView, programListView;
    private PullToRefreshListView programRefreshListView;
    private TvChannelListAdapter channelAdapter;
    /**
     * This is the resource code of the selected channel. Program replies are checked against it,
     * and the program pane retries with it.
     */
    private String currentChannelCode;
    /**
     * This is null until channels have loaded. Play requests use its asset ID and resource code.
     */
    private TVChannelEntity.ChannelInfoBean selectedChannel;
    /**
     * Shown while the live play URL is being requested, and cancelled on both success and failure.
     */
    private Dialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beijing_television;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View rootView) {
        channelLoadingView = (LoadingView) findView(R.id.loading_view);
        programLoadingView = (LoadingView) findView(R.id.program_loading_view);
        channelListView = (ListView) findView(R.id.channel_list_view);
        programRefreshListView = (PullToRefreshListView) findView(R.id.program_content);
        // Pull-to-refresh is turned off; the view only serves as the container of the program
        // list.
        programRefreshListView.setPullRefreshEnabled(false);
        programListView = programRefreshListView.getRefreshableView();
        // Both lists share this listener, and onItemClick tells them apart by the parent's id.
        channelListView.setOnItemClickListener(this);
        programListView.setOnItemClickListener(this);
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog("");
    }

    @Override
    protected void afterViewInit() {
        channelAdapter = new TvChannelListAdapter(currentActivity);
        channelListView.setAdapter(channelAdapter);
        // This placeholder adapter is empty. onProgramsLoaded installs a new adapter each time.
        programListView.setAdapter(new TvProgramAdapter(currentActivity));
        channelLoadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // The view is stopped before loadChannels starts it again, because loadChannels
                // does nothing while the view reports it is loading.
                channelLoadingView.stopLoading();
                loadChannels();
            }
        });
        programLoadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                programLoadingView.stopLoading();
                // This retries whichever channel is selected now, which may differ from the one
                // whose request failed.
                loadPrograms(currentChannelCode);
            }
        });
        loadChannels();
    }

    /**
     * 加载电视频道
     */
    protected void loadChannels() {
        // This stops overlapping channel requests; loadPrograms has no such check.
        if (channelLoadingView.isLoading()) {
            return;
        }
        channelLoadingView.startLoading();
        CTMediaCloudRequest.getInstance()
                .requestTelevisionChannel(TVChannelEntity.class, new CmsSubscriber<TVChannelEntity>(currentActivity) {
                    @Override
                    public void onSuccess(TVChannelEntity tvChannelEntity) {
                        onChannelsLoaded(tvChannelEntity);
                    }

                    @Override
                    public void onFailure(String error) {
                        channelLoadingView.showFailed();
                    }
                });
    }

    /**
     * 加载电视节目
     */
    protected void loadPrograms(final String channelCode) {
        programLoadingView.startLoading();
        CTMediaCloudRequest.getInstance().requestTelevisionChannelProgram(channelCode, TVProgramEntity.class, new
                CmsSubscriber<TVProgramEntity>(currentActivity) {
                    @Override
                    public void onSuccess(TVProgramEntity tvProgramEntity) {
                        // A late reply for a channel that is no longer selected is dropped.
                        if (TextUtils.equals(channelCode, currentChannelCode)) {
                            onProgramsLoaded(tvProgramEntity);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // Failures are not matched against currentChannelCode, so a failed reply
                        // for an earlier channel still shows the failed state.
                        programLoadingView.showFailed();
                    }
                });
    }

    private void onChannelsLoaded(TVChannelEntity data) {
        // A null reply or an empty channel list shows the empty state, and no programs are
        // requested.
        if (data == null || data.getChannelInfo() == null || data.getChannelInfo().size() == 0) {
            channelLoadingView.showEmpty();
            return;
        }
        channelLoadingView.stopLoading();
        channelAdapter.setList(currentActivity, data.getChannelInfo());
        selectedChannel = data.getChannelInfo().get(0);
        // currentChannelCode is set before the request is sent, so that request's reply passes the
        // match check in onSuccess.
        currentChannelCode = selectedChannel.getResourceCode();
        //默认加载第一个频道的节目
        loadPrograms(selectedChannel.getResourceCode());
    }

    private void onProgramsLoaded(TVProgramEntity data) {
        programLoadingView.stopLoading();
        // A fresh adapter replaces the old one on every load instead of updating its list.
        TvProgramAdapter adapter = new TvProgramAdapter(currentActivity);
        adapter.setList(currentActivity, data.getProgram());
        programListView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.channel_list_view) {
            selectedChannel = channelAdapter.getItem(position);
            // Changing the code before the new request means any reply still pending for the
            // previous channel is ignored.
            currentChannelCode = selectedChannel.getResourceCode();
            channelAdapter.setSelectedPosition(position);
            channelAdapter.notifyDataSetChanged();
            loadPrograms(channelAdapter.getList().get(position).getResourceCode());
        } else {
            // Any program row plays the selected channel live; the tapped position is not used.
            playSelectedChannel();
        }
    }

    private void playSelectedChannel() {
        // Tapping before any channel has loaded does nothing.
        if (selectedChannel == null) return;
        progressDialog.show();
        CTMediaCloudRequest.getInstance()
                .requestTelevisionProgramPlay(null, null, selectedChannel.getAssetID(), 2, selectedChannel.getResourceCode(),
                        LivePlayEntity.class, new CmsSubscriber<LivePlayEntity>(currentActivity) {
                            @Override
                            public void onSuccess(LivePlayEntity livePlayEntity) {
                                onLivePlayLoaded(livePlayEntity);
                            }

                            @Override
                            public void onFailure(String error) {
                                ToastUtils.show(currentActivity, error);
                                // The error text is shown as a toast and the progress dialog is
                                // closed.
                                progressDialog.cancel();
                            }
                        });
    }


    private void onLivePlayLoaded(LivePlayEntity data) {
        progressDialog.cancel();
        // A reply without play URLs closes the dialog and opens nothing.
        if (data != null && data.getBitPlayUrlList() != null && data.getBitPlayUrlList().size() != 0) {
            TvBroadcastItemEntity itemEntity = new TvBroadcastItemEntity();
            // The resource code is parsed as an int, so a non-numeric code throws
            // NumberFormatException here.
            itemEntity.setId(Integer.parseInt(selectedChannel.getResourceCode()));
            itemEntity.setName(selectedChannel.getChannelName());
            itemEntity.setVideo(data.getBitPlayUrlList());
            itemEntity.setAssetID(selectedChannel.getAssetID());
            itemEntity.setResourceCode(selectedChannel.getResourceCode());
            Intent intent = new Intent(currentActivity, TvBroadcastDetailActivity.class);
            intent.putExtra("itemEntity", itemEntity);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
