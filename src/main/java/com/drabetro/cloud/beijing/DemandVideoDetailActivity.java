/*
 * Shows the detail page of an on-demand video. afterViewInit sizes the header, styles the price
 * and play badges, and requests the detail. bindEntity then fills in the name, description, year,
 * director, tags, price, actors, recommendations and cover, and uses a blurred copy of the cover
 * as the header background. Clicks open VideoPlayDetailActivity with the loaded entity, switch the
 * description between two lines and full length, or open RemoteControllerActivity. entity stays
 * null until the detail arrives.
 */
package com.drabetro.cloud.beijing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.beijing.entity.VideoDemandDetailEntity;
import com.drabetro.cloud.beijing.entity.VideoDemandEntity;
import com.drabetro.cloud.tvbroadcast.NavigationBarUtils;
import com.drabetro.cloud.utils.EasyBlur;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.MultipleTextView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wondertek.cj_yun.R;
import com.zt.player.CTUtils;

import java.util.List;

/**
 * 影视点播详情页
 */

public class DemandVideoDetailActivity extends BaseFragmentActivity {

    private TitleView titleView;
    private LoadingView loadingView;
    private ImageView topBackgroundView, movieCoverView;
    private TextView movieNameText,  movieYearText, movieDirectorText, movieActorText;
    private MultipleTextView labelLayout;
    private LinearLayout priceLayout, mobilePlayLayout;
    private TextView priceText, movieDescText, watchText;
    private ImageView expandView;
    private MovieActorListView actorListView;
    private RelatedRecommendationView recommendationView;
    private RelativeLayout topBackgroundLayout;
    private RemoteControllerView remoteControllerView;

    /**
     * Starts false, so the description begins collapsed. onClick flips it before toggleDescription
     * reads it.
     */
    private boolean descriptionExpanded;
    /**
     * Set only by bindEntity on a non-null reply. It is passed as-is to the play screen.
     */
    private VideoDemandDetailEntity entity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_demand_video_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        loadingView = (LoadingView) findView(R.id.loading_view);
        topBackgroundView = (ImageView) findView(R.id.top_background_view);
        movieCoverView = (ImageView) findView(R.id.movie_cover);
        movieNameText = (TextView) findView(R.id.movie_name);
        movieYearText = (TextView) findView(R.id.movie_year_text);
        movieDirectorText = (TextView) findView(R.id.movie_director_text);
        movieActorText = (TextView) findView(R.id.movie_actor_text);
        priceLayout = (LinearLayout) findView(R.id.movie_price_layout);
        priceText = (TextView) findView(R.id.price_value_text);
        mobilePlayLayout = (LinearLayout) findView(R.id.mobile_play_layout);
        movieDescText = (TextView) findView(R.id.movie_desc);
        expandView = (ImageView) findView(R.id.expand_view);
        actorListView = (MovieActorListView) findView(R.id.movie_list_view);
        recommendationView = (RelatedRecommendationView) findView(R.id.related_recommendation_view);
        watchText = (TextView) findView(R.id.tv_watch_view);
        labelLayout = (MultipleTextView) findView(R.id.movie_label_layout);
        topBackgroundLayout = (RelativeLayout) findView(R.id.top_background_layout);
        remoteControllerView = (RemoteControllerView) findView(R.id.remote_control);
        // The distance passed in is the negative of the navigation bar height.
        remoteControllerView.setDistanceY(0 - NavigationBarUtils.getNavigationBarHeight(this));
        // Clicks on the remote control button open RemoteControllerActivity in onClick.
        remoteControllerView.setOnClickListener(this);

        expandView.setOnClickListener(this);
        mobilePlayLayout.setOnClickListener(this);
        watchText.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        recommendationView.setBigView(false);
        recommendationView.setCategoryIcon(R.drawable.icon_related_recommendations);
        // MATCH_PARENT and WRAP_CONTENT at first, then replaced by a 16:9 box of screen
        // width. For example, 1080 px wide gives 1080*9/16 = 607 px high, with integer division
        // dropping the .5.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = ScreenUtils.getScreenWidth(activity);
        layoutParams.height = layoutParams.width * 9 / 16;
        topBackgroundLayout.setLayoutParams(layoutParams);
        // The mobile-play badge is a rounded rectangle with radius 10 in the theme colour, and the
        // price badge below uses a fixed orange-toned colour.
        mobilePlayLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(10, ActivityUtils.getThemeColor(activity)));
        priceLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(10, ContextCompat.getColor(activity, R.color
                .color_f0b046)));
        // The eight-value array rounds only its last four entries, unlike the single radius of 10
        // used above.
        priceText.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{0, 0, 0, 0, 10, 10, 10, 10},
                ContextCompat.getColor(activity, R.color.color_80000000)));
        loadDetail();
        loadingView.startLoading();
    }

    private void loadDetail() {
        CTMediaCloudRequest.getInstance().requestVideoDemandDetail(VideoDemandDetailEntity.class, new CmsSubscriber<VideoDemandDetailEntity>(activity) {
            @Override
            public void onSuccess(VideoDemandDetailEntity entity) {
                bindEntity(entity);
            }

            @Override
            public void onFailure(String error) {
                loadingView.showFailed();
            }
        });
    }

    /**
     * Returns "" for null or empty input. Otherwise it joins the names with two spaces and no
     * trailing separator, so ["A","B","C"] becomes "A  B  C".
     */
    private String joinActorNames(List<VideoDemandDetailEntity.ActorBean> actorBeans) {
        StringBuffer buffer = new StringBuffer();
        if (actorBeans == null) {
            return buffer.toString();
        }
        //以空格链接多个演员名称
        for (int i = 0; i < actorBeans.size(); i++) {
            buffer.append(actorBeans.get(i).getName());
            if (i != actorBeans.size() - 1) {
                buffer.append("  ");
            }
        }
        return buffer.toString();
    }

    private void bindEntity(final VideoDemandDetailEntity entity) {
        // A null reply leaves the loading view as it is, and entity keeps its previous value.
        if (entity == null) return;
        this.entity = entity;
        loadingView.stopLoading();
        String coverUrl = entity.getThumb();
        movieNameText.setText(entity.getName());
        movieDescText.setText(entity.getDesc());
        movieYearText.setText(entity.getYear());
        movieDirectorText.setText(entity.getDirector());
        labelLayout.setTextList(entity.getTag());
        //价格不为0时才显示价格栏
        if (entity.getPrice() == 0) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            // The cents are the literal text ".00" appended after the value, not formatted from
            // it.
            priceText.setText("￥" + entity.getPrice() + ".00");
        }
        movieActorText.setText(joinActorNames(entity.getActor()));
        // The recommendations are wrapped in a ListsBean with a localized title, which is the
        // shape RelatedRecommendationView.bindData accepts.
        VideoDemandEntity.ListsBean listsBean = new VideoDemandEntity.ListsBean();
        listsBean.setList(entity.getRecommend());
        listsBean.setTitle(getString(R.string.related_recommend));
        recommendationView.bindData(listsBean);
        // The same cover URL is loaded twice: once sharp into the cover view, and once through the
        // listener below for the blurred header.
        ImageLoaderUtils.displayImage(coverUrl, movieCoverView, ImageOptionsUtils.getListOptions(19));
        ImageLoader.getInstance().displayImage(coverUrl, topBackgroundView, ImageOptionsUtils.getListOptions(15), new
                ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The header image is cleared before the blurred bitmap replaces the raw
                        // one.
                        topBackgroundView.setImageResource(0);
                        Bitmap bitmap = EasyBlur.with(activity)
                                .bitmap(loadedImage)
                                .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                                .scale(5)
                                .radius(15).blur();
                        topBackgroundView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        // The same actor list feeds both the joined text above and this scrolling actor view.
        actorListView.setActors(entity.getActor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_play_layout:
                Intent intent = new Intent(activity, VideoPlayDetailActivity.class);
                // If the detail has not loaded yet, this extra is null.
                intent.putExtra("videoDemandDetailEntity", entity);
                startActivity(intent);
                break;
            case R.id.expand_view:
                // The flag is flipped first so toggleDescription applies the new state.
                descriptionExpanded = !descriptionExpanded;
                toggleDescription();
                break;
            case R.id.remote_control:
                startActi(RemoteControllerActivity.class);
                break;
        }
    }

    private float downX, downY, downRawX, downRawY, rawX, touchY;
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            rawX = event.getRawX();
            touchY = event.getRawY() - CTUtils.getStatusBarHeight(DemandVideoDetailActivity.this);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveRemoteController();
                    break;
                case MotionEvent.ACTION_UP:
                    float x = Math.abs(event.getRawX() - downRawX);
                    float y = Math.abs(event.getRawY() - downRawY);
                    if (x <= 20 && y <= 20) {
                        remoteControllerView.performClick();
                    }
                    break;
            }
            return true;
        }
    };

    private void moveRemoteController() {
        int maxX = ScreenUtils.getScreenWidth(this) - getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);
        int minY = NavigationBarUtils.getNavigationBarHeight(this);
        int maxY = ScreenUtils.getScreenHeight(this) - getResources().getDimensionPixelSize(R.dimen.DIMEN_48DP) - getResources()
                .getDimensionPixelSize(R.dimen.DIMEN_52DP);
        int x = (int) (rawX - downX);
        int y = (int) (touchY - downY + minY);
        if (x < 0) {
            x = 0;
        } else if (x >= maxX) {
            x = maxX;
        }
        if (y < minY) {
            y = minY;
        } else if (y > maxY) {
            y = maxY;
        }
        //only move when the distance exceeds 20
        if (Math.abs((remoteControllerView.getX() - x)) > 20 || Math.abs((remoteControllerView.getY() - y)) > 20) {
            remoteControllerView.setX(x);
            remoteControllerView.setY(y);
        }
    }

    /**
     * expand or retract text
     */
    private void toggleDescription() {
        if (descriptionExpanded) {
            // 100 lines stands in for no limit when expanded. Collapsing goes back to 2 lines
            // ending in an ellipsis.
            movieDescText.setMaxLines(100);
            movieDescText.requestLayout();
            expandView.setImageResource(R.drawable.icon_retract);
        } else {
            movieDescText.setMaxLines(2);
            movieDescText.setEllipsize(TextUtils.TruncateAt.END);
            movieDescText.requestLayout();
            expandView.setImageResource(R.drawable.icon_open);
        }
    }
}
