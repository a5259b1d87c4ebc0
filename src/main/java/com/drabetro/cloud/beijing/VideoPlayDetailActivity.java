/*
 * Plays one on-demand video whose details arrive as a serialized VideoDemandDetailEntity extra. It
 * shows the video's name and description and lists related recommendations below. afterViewInit
 * reads detailEntity, which initData fills from the intent, so it must run after initData and
 * needs the extra to be present. Fullscreen callbacks from the player hide and restore the title,
 * the recommendation area and the remote-control button. Lifecycle callbacks pause the player,
 * restart it only if it had been playing, and release it on destroy.
 */
package com.drabetro.cloud.beijing;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.beijing.entity.VideoDemandDetailEntity;
import com.drabetro.cloud.beijing.entity.VideoDemandEntity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.tvbroadcast.NavigationBarUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.FiveNewsVideoView;
import com.drabetro.cloud.views.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wondertek.cj_yun.R;
import com.zt.player.BaseIjkVideoView;

public class VideoPlayDetailActivity extends BaseFragmentActivity implements BaseIjkVideoView.FullScreenListener {

    private TitleView titleView;
    private FiveNewsVideoView playerView;
    private TextView nameView;
    private TextView descView;
    private RelatedRecommendationView relatedRecommendationView;
    private SmartRefreshLayout refreshLayout;
    private RemoteControllerView remoteControllerView;
    /**
     * Captured in onPause, so onResume restarts only playback that was running when the page was
     * left.
     */
    private boolean wasPlaying = false;

    /**
     * Stays null when the intent or the extra is missing, and afterViewInit then fails on its
     * first access.
     */
    private VideoDemandDetailEntity detailEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing key returns null rather than throwing here.
            detailEntity = (VideoDemandDetailEntity) intent.getSerializableExtra("videoDemandDetailEntity");
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        nameView = (TextView) findView(R.id.video_name);
        descView = (TextView) findView(R.id.video_desc);
        relatedRecommendationView = (RelatedRecommendationView) findView(R.id.recommend_video_view);
        refreshLayout = (SmartRefreshLayout) findView(R.id.recommend_video_refresh_layout);
        playerView = (FiveNewsVideoView) findView(R.id.video_player_view);
        playerView.setFullScreenListener(this);
        // The seek bar is looked up by the id the player reports and given this screen's progress
        // drawable.
        SeekBar seekBar = (SeekBar) findView(playerView.getSeekBarId());
        Drawable draw = ContextCompat.getDrawable(activity, R.drawable.beijing_ct_seek_progress);
        seekBar.setProgressDrawable(draw);

        refreshLayout.b(true);
        refreshLayout.a(true);
        remoteControllerView = (RemoteControllerView) findView(R.id.remote_control);
        // The status bar height is passed negated as the view's Y distance.
        remoteControllerView.setDistanceY(0-NavigationBarUtils.getStatusBarHeight(this));
        // The activity's onClick below handles the tap; it reacts only to the remote_control id.
        remoteControllerView.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        titleView.setTitle(detailEntity.getName());
        nameView.setText(detailEntity.getName());
        descView.setText(detailEntity.getDesc());
        // full-width player with a 16:9 aspect ratio
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = ScreenUtils.getScreenWidth(activity);
        // Example: a 1080px wide screen gives 1080*9/16 = 607px of height after integer division.
        lp.height = lp.width * 9/16;
        playerView.setLayoutParams(lp);
        relatedRecommendationView.setBigView(true);
        // The recommendations are wrapped in a new ListsBean with a localized title, so the view
        // receives the same type as a module section.
        VideoDemandEntity.ListsBean lb = new VideoDemandEntity.ListsBean();
        lb.setList(detailEntity.getRecommend());
        lb.setTitle(getString(R.string.related_recommend));
        relatedRecommendationView.bindData(lb);
        // The play URL goes in first as the entity and then as the path, and the start button
        // press is simulated last to begin playback.
        playerView.setNewsDetailEntity(new NewsDetailEntity(detailEntity.getPlay(), ""));
        playerView.setVideoPath(detailEntity.getPlay());
        playerView.handleStartBtnClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remote_control:
                // Any other click id falls through with no action.
                startActi(RemoteControllerActivity.class);
                break;
        }
    }

    /**
     * Back goes only to the player and is reported as consumed; every other key, such as the
     * volume keys, gets the default Activity handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the player decides whether back leaves fullscreen or the page
        if(keyCode == KeyEvent.KEYCODE_BACK){
            playerView.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeExitFullWindow() {
        // Restores exactly the views hidden in beforeStartFullWindow; the two lists must stay in
        // step.
        titleView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        remoteControllerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterExitFullWindow() {

    }

    @Override
    public void beforeStartFullWindow() {
        titleView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        remoteControllerView.setVisibility(View.GONE);
    }

    @Override
    public void afterStartFullWindow() {

    }

    @Override
    protected void onPause() {
        // isPlaying is sampled before pause so it reflects the state the user left.
        super.onPause();
        if (playerView != null) {
            wasPlaying = playerView.isPlaying();
            playerView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check guards against the lifecycle running before initView has assigned the
        // player.
        if (playerView != null && wasPlaying) {
            playerView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            // Releases the player after the activity's own teardown.
            playerView.onDestroy();
        }
    }
}
