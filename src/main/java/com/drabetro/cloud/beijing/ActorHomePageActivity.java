/*
 * Shows one actor's detail page. afterViewInit sizes the header, starts the loading view and
 * requests the actor detail. The reply reaches showActor, which fills in the name, region and
 * description, the portrait, a blurred header background and a related-videos list; a failed
 * request only switches the loading view to its failed state. The expanded flag is flipped by the
 * expand button and applied by updateDescription. The remote control button opens
 * RemoteControllerActivity.
 */
package com.drabetro.cloud.beijing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.beijing.entity.ActorEntity;
import com.drabetro.cloud.beijing.entity.VideoDemandEntity;
import com.drabetro.cloud.tvbroadcast.NavigationBarUtils;
import com.drabetro.cloud.utils.EasyBlur;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wondertek.cj_yun.R;

public class ActorHomePageActivity extends BaseFragmentActivity {
    private LoadingView loadingView;
    private View topBackgroundLayout;
    private ImageView topBackgroundView;
    private ImageView actorPortrait;
    private TextView actorName;
    private TextView actorBirthdayText;
    private TextView actorBirthplaceText;
    private TextView actorDesc;
    private ImageView expandView;
    private RelatedRecommendationView relatedMovieView;
    /**
     * Starts false, so the description keeps the layout's own line limit until the first click.
     * After that, each click flips the flag and updateDescription applies it.
     */
    private boolean expanded;
    private RemoteControllerView remoteController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_actor_home_page;
    }

    /**
     * Nothing is prepared here; the actor id is read from the intent later, in afterViewInit.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        topBackgroundLayout = findView(R.id.top_background_layout);
        topBackgroundView = (ImageView) findView(R.id.top_background_view);
        actorPortrait = (ImageView) findView(R.id.actor_portrait);
        actorName = (TextView) findView(R.id.actor_name);
        actorBirthdayText = (TextView) findView(R.id.actor_birthday_text);
        actorBirthplaceText = (TextView) findView(R.id.actor_birthplace_text);
        actorDesc = (TextView) findView(R.id.actor_desc);
        expandView = (ImageView) findView(R.id.expand_view);
        relatedMovieView = (RelatedRecommendationView) findView(R.id.related_movie_view);
        // The expand button and, below, the remote control both send clicks to this activity's
        // onClick, which tells them apart by view id.
        expandView.setOnClickListener(this);
        remoteController = (RemoteControllerView) findView(R.id.remote_control);
        // Passes the navigation bar height negated, so a 48 px bar gives a distance of -48.
        remoteController.setDistanceY(0 - NavigationBarUtils.getNavigationBarHeight(this));
        remoteController.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 16:9 header sized to the screen width
        layoutParams.width = ScreenUtils.getScreenWidth(activity);
        // Integer arithmetic truncates. A 1080 px wide screen gives 1080 * 9 / 16 = 607 px, since
        // 607.5 is cut down.
        layoutParams.height = layoutParams.width * 9 / 16;
        topBackgroundLayout.setLayoutParams(layoutParams);

        loadingView.startLoading();
        // Uses id 1 when the launching intent has no actorId extra. The request takes the id as a
        // string, so it is concatenated with "".
        loadActor(getIntent().getIntExtra("actorId", 1));
    }

    private void loadActor(int actorId) {
        CTMediaCloudRequest.getInstance().requestActorDetail(actorId + "", ActorEntity.class, new CmsSubscriber<ActorEntity>(activity) {
            @Override
            public void onSuccess(ActorEntity actorEntity) {
                handleActor(actorEntity);
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed request only changes the loading view. The content views keep whatever
                // the layout shows.
                loadingView.loadFailed();
            }

            public void handleActor(ActorEntity actor) {
                showActor(actor);
            }
        });
    }

    /**
     * The loading state ends before the null check. A null actor therefore leaves a loaded but
     * empty page instead of the failed state.
     */
    private void showActor(ActorEntity actor) {
        loadingView.loadSuccess();
        if (actor == null) {
            return;
        }

        actorName.setText(actor.getName());
        actorBirthdayText.setText("");
        actorBirthplaceText.setText(actor.getRegion());
        actorDesc.setText(actor.getDesc());
        // The same avatar URL feeds both the portrait and the header background below, each with
        // its own display options.
        ImageLoaderUtils.displayImage(actor.getAvatar(), actorPortrait, ImageOptionsUtils.getListOptions(19));

        ImageLoader.getInstance().displayImage(actor.getAvatar(), topBackgroundView, ImageOptionsUtils.getListOptions(15), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Show a blurred copy of the avatar as the header background
                topBackgroundView.setImageResource(0);
                // The loaded bitmap is passed through the EasyBlur helper with fast-blur policy,
                // scale 4 and radius 12. The result replaces the image only after the earlier
                // resource was cleared to 0.
                Bitmap bitmap = EasyBlur.with(activity).bitmap(loadedImage)
                        .policy(EasyBlur.BlurPolicy.FAST_BLUR)
                        .scale(4).radius(12).blur();
                topBackgroundView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        relatedMovieView.setCategoryIcon(R.drawable.icon_movie_label);
        // The correlation list is wrapped in a ListsBean with a fixed title, so
        // RelatedRecommendationView can bind it through its usual bindData path. The list is
        // passed as the server returned it.
        VideoDemandEntity.ListsBean movie = new VideoDemandEntity.ListsBean();
        movie.setList(actor.getCorrelation());
        movie.setTitle(getString(R.string.text_related_videos));
        relatedMovieView.bindData(movie);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.expand_view:
                // Each tap flips between the two states. The first tap on a fresh page expands.
                expanded = !expanded;
                updateDescription();
                break;

            case R.id.remote_control:
                startActi(RemoteControllerActivity.class);
                break;
        }
    }

    private void updateDescription() {
        if (expanded) {
            actorDesc.setMaxLines(100);
            actorDesc.requestLayout();
            expandView.setImageResource(R.drawable.icon_retract);
        } else {
            // The collapsed state shows two lines and ends the last visible line with an ellipsis.
            actorDesc.setMaxLines(2);
            actorDesc.setEllipsize(TextUtils.TruncateAt.END);
            actorDesc.requestLayout();
            expandView.setImageResource(R.drawable.icon_open);
        }
    }
}
