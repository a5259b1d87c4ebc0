/*
 * Slide news carousel whose pager spans the screen width at a 9:20 height ratio, with a top margin
 * and a gap between pages taken from the same 10dp dimension. Each page shows a rounded-corner
 * image stretched to fill it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wondertek.cj_yun.R;

public class RoundCornerSlideNewsView extends SlideNewsView {

    public RoundCornerSlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundCornerSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerSlideNewsView(Context context) {
        super(context);
    }

    @Override
    protected void setupViews(Context context) {
        super.setupViews(context);
        // The cast requires the pager's parent to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        lp.width = mScreenWidth;
        //设置比例9:20
        lp.height = 9 * mScreenWidth / 20;
        lp.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        mViewPager.setLayoutParams(lp);
        mViewPager.setPageMargin(mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP));
    }

    @Override
    protected ImageView createImageView() {
        RoundImageView imageView = new RoundImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The corner radius reuses the 10dp dimension that sets the pager margins, and FIT_XY
        // stretches each image to the full 9:20 page.
        imageView.setRadius(mContext.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP));
        return imageView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.round_view_indicator;
    }
}
