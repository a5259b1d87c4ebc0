/*
 * Lists radio channels and the program schedule of the selected channel, reusing the television
 * layout. loadChannels fetches the broadcast data; hasNoBroadcast and showBroadcast choose between
 * the empty state and the channel list, and the first radio channel is then selected and its
 * programs requested. currentChannel is shared: it is set on load and on channel taps, checked
 * when program replies arrive, and read when a program row is tapped. Tapping a program row plays
 * the current channel's first stream as audio, through FiveAudioPlayService or an EventBus action.
 */
package com.drabetro.cloud.beijing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;
import com.zt.player.VideoQuality;

import de.greenrobot.event.EventBus;

public class BeiJingBroadcastFragment extends BeiJingTelevisionFragment {
    private LoadingView loadingView;
    private ListView channelListView;
    private PullToRefreshListView programContent;
    private ListView programListView;
    private LoadingView programLoadingView;
    private TvBroadcastAdapter channelAdapter;
    private TvBroadcastItemEntity currentChannel;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        programLoadingView = (LoadingView) findView(R.id.program_loading_view);
        channelListView = (ListView) findView(R.id.channel_list_view);
        programContent = (PullToRefreshListView) findView(R.id.program_content);
        // Only the list inside the refresh wrapper is used; pulling to refresh is turned off.
        programContent.setPullRefreshEnabled(false);
        programListView = programContent.getRefreshableView();

        channelListView.setOnItemClickListener(this);
        programListView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        channelAdapter = new TvBroadcastAdapter(currentActivity);
        channelListView.setAdapter(channelAdapter);
        // Placeholder adapter. showPrograms replaces it with a new adapter for each loaded
        // schedule.
        programListView.setAdapter(new TvProgramAdapter(currentActivity));
        loadingView.startLoading();
        loadChannels();
        // The retry listener is attached right after the first request. A failed load can then be
        // retried by tapping, which repeats loadChannels.
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadChannels();
            }
        });
    }

    @Override
    protected void loadChannels() {
        CTMediaCloudRequest.getInstance().requestTvBroadcast(TvBroadcastEntity.class, new CmsSubscriber<TvBroadcastEntity>(currentActivity) {
            @Override
            public void onSuccess(TvBroadcastEntity tvBroadcastEntity) {
                showBroadcastResult(tvBroadcastEntity);
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingView.loadFailed();
            }

            public void showBroadcastResult(TvBroadcastEntity data) {
                if (hasNoBroadcast(data)) {
                    loadingView.loadEmpty();
                } else {
                    showBroadcast(data);
                }
            }
        });
    }

    /**
     * True when data is null or when radio and stream are each null or empty. Example: radio empty
     * and stream null gives true; radio null with a two-item stream gives false, and showBroadcast
     * then shows the empty state.
     */
    private boolean hasNoBroadcast(TvBroadcastEntity data) {
        return data == null ||
                (data.getRadio() == null && data.getStream() == null) ||
                (data.getRadio() != null && data.getRadio().size() == 0 && data.getStream() == null) ||
                (data.getRadio() == null && data.getStream() != null && data.getStream().size() == 0) ||
                (data.getRadio() != null && data.getStream() != null && data.getStream().size() == 0 && data.getRadio().size() == 0);
    }

    protected void loadPrograms(final int tvId) {
        programLoadingView.startLoading();
        // The request carries only the channel id; the two zero arguments are passed as they
        // stand.
        CTMediaCloudRequest.getInstance().requestTvBroadcastProgramList(tvId, 0, 0, TvLivesDetailEntity.class, new CmsSubscriber<TvLivesDetailEntity>(currentActivity) {
            @Override
            public void onSuccess(TvLivesDetailEntity tvLivesDetailEntity) {
                // A late reply for a channel that is no longer current is dropped.
                if (tvId == currentChannel.getId()) {
                    handlePrograms(tvLivesDetailEntity);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failure affects only the program area; the channel list stays as it is.
                programLoadingView.loadFailed();
            }

            public void handlePrograms(TvLivesDetailEntity data) {
                showPrograms(data);
            }
        });
    }

    private void showBroadcast(TvBroadcastEntity data) {
        // Streams alone leave no radio channel to list, so they show the empty state.
        if (data.getRadio() == null || data.getRadio().size() == 0) {
            loadingView.loadEmpty();
            return;
        }
        loadingView.loadSuccess();
        channelAdapter.setList(currentActivity, data.getRadio());
        // The first radio channel becomes current, and its schedule is requested straight away.
        currentChannel = data.getRadio().get(0);
        loadPrograms(currentChannel.getId());
    }

    private void showPrograms(TvLivesDetailEntity data) {
        programLoadingView.loadSuccess();
        TvLiveContentAdapter contentAdapter = new TvLiveContentAdapter(currentActivity);
        // A null or empty list leaves the new adapter empty. Because a fresh adapter is set each
        // time, rows from a previously selected channel never remain.
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            contentAdapter.setList(currentActivity, data.getList());
        }
        programListView.setAdapter(contentAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.channel_list_view) {
            channelAdapter.setSelectedPosition(position);
            channelAdapter.notifyDataSetChanged();
            // The current channel is taken from the adapter's list at the tapped position, and its
            // schedule is requested. Any reply for the previous channel is then dropped.
            currentChannel = channelAdapter.getList().get(position);
            loadPrograms(currentChannel.getId());
        } else {
            NewItem newItem = new NewItem();
            newItem.setTitle(currentChannel.getName());
            // Every program row plays the same source: the current channel's first video quality
            // URL, sent as the audio URL. The tapped position is not used.
            VideoQuality videoQuality = currentChannel.getVideo().get(0);
            newItem.setAudio_url(videoQuality.getUrl());
            playAudio(newItem);
        }
    }

    public void playAudio(NewItem newItem) {
        // Same item already in the player: only send a state action instead of restarting the service
        if (FiveAudioPlayService.currentItem != null && FiveAudioPlayService.currentItem.equals(newItem)) {
            EventBus.getDefault().post(new EBAudioVoiceActionEntity(2, 101));
        } else {
            // Any other item, or no current item, starts FiveAudioPlayService with the item in the
            // intent. Whether items count as the same depends on NewItem.equals.
            Intent intent = new Intent(currentActivity, FiveAudioPlayService.class);
            intent.putExtra("newItem", newItem);
            getContext().startService(intent);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beijing_television;
    }

}
