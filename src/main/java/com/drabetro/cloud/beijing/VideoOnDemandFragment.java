/*
 * Video-on-demand tab: a pull-to-refresh list with a rounded slide carousel as its header, a
 * padded blank footer and a floating remote-control button. afterViewInit starts the first
 * request. Whichever callback runs ends the refresh state, and success hands the entity to
 * showData, which fills the list adapter and rebuilds the carousel from the slide data. Pulling
 * down repeats the same request. Tapping the remote button or a slide opens another screen.
 */
package com.drabetro.cloud.beijing;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.beijing.entity.VideoDemandEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.OnSlideClickListener;
import com.drabetro.cloud.tvbroadcast.NavigationBarUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.RoundCornerSlideNewsView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;
import com.zt.player.CTUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoOnDemandFragment extends BaseFragment implements OnSlideClickListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private VideoDemandListAdapter adapter;
    private RoundCornerSlideNewsView slideView;
    private RemoteControllerView remoteControl;
    /**
     * Drag state for touchListener: the press offset inside the button, the latest screen position
     * with the status bar removed, and the press point in screen coordinates.
     */
    private float downX, downY, rawX, rawY;
    private float downRawX, downRawY;

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        refreshView = (PullToRefreshRecyclerView) findView(R.id.refresh_recycle_view);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        adapter = new VideoDemandListAdapter(currentActivity);
        recyclerView.setAdapter(adapter);

        slideView = new RoundCornerSlideNewsView(currentActivity);
        slideView.setSingleTouchListener(this);
        // Added once as a header before any data arrives; showData rebinds this same view on each
        // load.
        recyclerView.addHeaderView(slideView);

        TextView footerView = new TextView(currentActivity);
        int padding = currentActivity.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        footerView.setPadding(padding, padding, padding, padding);
        // Empty text view used only for its 10dp padding, which leaves blank space after the last
        // list item.
        recyclerView.addFooterView(footerView);

        remoteControl = (RemoteControllerView) findView(R.id.remote_control);
        // Same 44dp vertical shift that updateRemotePosition applies.
        remoteControl.setDistanceY(getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP));
        // Taps go to this fragment's onClick, which matches the remote_control id and opens the
        // remote controller screen.
        remoteControl.setOnClickListener(this);
    }

    // 处理遥控器的拖动与点击
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int statusBarHeight = CTUtils.getStatusBarHeight(currentActivity);
            rawX = event.getRawX();
            rawY = event.getRawY() - statusBarHeight;
            // 处理事件
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateRemotePosition();
                    break;
                case MotionEvent.ACTION_UP:
                    // 抬起的位置, 和按下位置的偏差, 小于一定的范围则认为不是拖动
                    float differX = Math.abs(event.getRawX() - downRawX);
                    float differY = Math.abs(event.getRawY() - downRawY);
                    // A release within 20 px of the press on both axes counts as a tap and is
                    // passed on as a click on the remote button; larger moves count as drags.
                    if (differX <= 20 && differY <= 20) {
                        remoteControl.performClick();
                    }
                    break;
            }

            // Returns true for every event, so the touched view does not also run its own touch
            // handling.
            return true;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_on_demand;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        // Set before the first request so the refresh view has a last-updated label from the
        // start; showData sets it again when a response arrives.
        updateRefreshTime();
        loadData();
        loadingView.startLoading();
    }

    private void loadData() {
        // Both callbacks call finishRefresh before changing what the loading view shows, so a
        // pull-down does not stay in its refreshing state.
        CTMediaCloudRequest.getInstance().requestVideoDemand(VideoDemandEntity.class, new CmsSubscriber<VideoDemandEntity>(currentActivity) {
            @Override
            public void onSuccess(VideoDemandEntity videoDemandEntity) {
                onEntityLoaded(videoDemandEntity);
            }

            // Helper on the anonymous subscriber; onSuccess only forwards to it.
            public void onEntityLoaded(VideoDemandEntity entity) {
                finishRefresh();
                showData(entity);
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                loadingView.showLoadFailed();
            }
        });
    }

    private void showData(VideoDemandEntity entity) {
        updateRefreshTime();
        // A null response shows the empty state and leaves the list and carousel as the last load
        // left them.
        if (entity == null) {
            loadingView.showNoData();
            return;
        } else {
            loadingView.stopLoading();
        }
        adapter.setData(entity.getLists());

        // A missing or empty slide list yields null, which is passed to the carousel as it is.
        SlideNewsEntity slide = buildSlideNews(entity.getSlide());
        slideView.bindData(slide);
    }

    /**
     * Copies each slide's wide thumbnail and id into a NewItem, turning the id into text by
     * concatenation, so 42 becomes "42". Other NewItem fields are left unset.
     */
    private SlideNewsEntity buildSlideNews(List<VideoDemandEntity.SlideBean> slide) {
        if (slide == null || slide.size() == 0) {
            return null;
        }
        SlideNewsEntity entity = new SlideNewsEntity();
        List<NewItem> slideNews = new ArrayList<>();
        for (int i = 0; i < slide.size(); i++) {
            NewItem newItem = new NewItem();
            newItem.setThumb(slide.get(i).getWide_thumb());
            newItem.setContentid(slide.get(i).getId() + "");
            slideNews.add(newItem);
        }
        entity.setLists(slideNews);
        return entity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remote_control) {
            Intent intent = new Intent(currentActivity, RemoteControllerActivity.class);
            currentActivity.startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadData();
    }

    /**
     * Empty; initView turns scroll loading off and uses only pull-down reloads.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {

    }

    private void updateRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Guards calls made before initView has assigned refreshView.
        if (refreshView != null) {
            refreshView.setLastUpdatedLabel(label);
        }
    }

    /**
     * 结束下拉和上拉刷新状态
     */
    private void finishRefresh() {
        // Both states are ended because this runs after every load, whichever gesture started it.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }


    @Override
    public void onSlideClick(int position) {
        // Opens the detail screen without the tapped position, so every slide leads to the same
        // screen.
        startActivity(new Intent(currentActivity, DemandVideoDetailActivity.class));
    }

    //处理移动或拖动
    private void updateRemotePosition() {
        //屏幕宽高
        int width = ScreenUtils.getScreenWidth(currentActivity);
        int height = ScreenUtils.getScreenHeight(currentActivity);

        //系统栏设置
        int sysHeight = NavigationBarUtils.getNavigationBarHeight(currentActivity);

        //移动边界设置
        int parentHorizontalWidth = width - getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);
        int parentVertical = sysHeight;
        int parentVerticalHeight = height - getResources().getDimensionPixelSize(R.dimen.DIMEN_48DP)
                - getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);

        //移动 是否超出
        int disX = (int) (rawX - downX);
        int disY = (int) (rawY - downY - getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP));
        //控制移动不能超出屏幕
        if (disX < 0) {
            disX = 0;
        } else if (disX >= parentHorizontalWidth) {
            disX = parentHorizontalWidth;
        }

        if (disY < parentVertical) {
            disY = parentVertical;
        } else if (disY > parentVerticalHeight) {
            disY = parentVerticalHeight;
        }

        //状态改变
        if (Math.abs((remoteControl.getX() - disX)) > 20 || Math.abs(remoteControl.getY() - disY) > 20) {
            remoteControl.setX(disX);
            remoteControl.setY(disY);
        }
    }
}
