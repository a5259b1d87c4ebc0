/*
 * Plays a channel's stream and lists its programs for today through TvBroadcastListController,
 * which receives the pull-to-refresh list, the loading view and the page type. Once the views are
 * built, the activity registers on EventBus, starts the channel's first video and loads the
 * programs; a pull-down reloads them. ContentItem events delivered on the main thread switch
 * playback to that program's first video. On destroy it posts a lifecycle event, unregisters and
 * releases the player.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.tvbroadcast.TvBroadcastListController;
import com.drabetro.cloud.views.FiveNewsVideoView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.common.ActivityLifecycleEvent;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * A channel's live stream and today's programs (extras "itemEntity", "type"). The program list's
 * controller posts the programs to play (look-back or live) with their video.
 */
public class TvBroadcastDetailActivity extends BaseFragmentActivity {
    private TvBroadcastItemEntity itemEntity;
    private int type;
    private FiveNewsVideoView videoView;
    private TvBroadcastListController controller;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_broadcast_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemEntity = (TvBroadcastItemEntity) getIntent().getSerializableExtra("itemEntity");
        // Defaults to 1 when the intent has no "type" extra; the value is passed on to the
        // controller.
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initView() {
        videoView = (FiveNewsVideoView) findView(R.id.video_view);
        ((TextView) findView(R.id.channel_name_view)).setText(itemEntity.getName());
        PullToRefreshListView listView = (PullToRefreshListView) findView(R.id.program_content);
        listView.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
                // controller is assigned further down this method; that is in time, because
                // touches arrive only after initView returns.
                controller.loadPrograms();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
            }
        });
        // The date entity is built from the current time, so the programs shown are today's.
        controller = new TvBroadcastListController(this, new TvBroadcastDateEntity(this, Calendar.getInstance()), itemEntity);
        controller.setListView(listView);
        controller.setLoadingView((LoadingView) findView(R.id.loading_view));
        controller.setPageType(type);
    }

    @Override
    protected void afterViewInit() {
        // onEventMainThread receives ContentItem posts only after this registration.
        EventBus.getDefault().register(this);
        // Only the channel's first video URL is played.
        if (itemEntity.getVideo() != null && itemEntity.getVideo().size() > 0) {
            play(itemEntity.getVideo().get(0).getUrl());
        }
        controller.loadPrograms();
    }

    public void onEventMainThread(ContentItem item) {
        if (item.getVideo() != null && item.getVideo().size() > 0) {
            play(item.getVideo().get(0).getUrl());
        }
    }

    private void play(String url) {
        videoView.setVideoPath(url);
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // Back is handed wholly to the video view; super.onBackPressed is not called, so whether
        // the screen closes depends on the video view.
        videoView.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The lifecycle event is posted before unregistering, and the player is released before
        // super.onDestroy.
        EventBus.getDefault().post(new ActivityLifecycleEvent(1));
        EventBus.getDefault().unregister(this);
        videoView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
