/*
 * Reuses the video module view with the refresh control hidden and a fixed icon and title, which
 * callers can replace through the two setters.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.util.AttributeSet;

import com.wondertek.cj_yun.R;

public class RelatedRecommendationView extends VideoDemandModuleView {

    public RelatedRecommendationView(Context context) {
        super(context);
    }

    public RelatedRecommendationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelatedRecommendationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the parent constructor. super.init must come first because it inflates the layout
     * and looks up the views changed here.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        refreshLayout.setVisibility(GONE);
        categoryIcon.setImageResource(R.drawable.icon_related_recommendations);
        categoryName.setText(R.string.related_recommend);
    }

    public void setCategoryIcon(int resource) {
        categoryIcon.setImageResource(resource);
    }

    public void setCategoryName(String text) {
        categoryName.setText(text);
    }
}
