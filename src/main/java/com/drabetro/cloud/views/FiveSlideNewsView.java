/*
 * SlideNewsView with setSlideNews as another name for bindData, so it keeps the inherited layout,
 * paging and hiding on empty input.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.cloud.entities.SlideNewsEntity;

public class FiveSlideNewsView extends SlideNewsView {

    public FiveSlideNewsView(Context context) {
        super(context);
    }

    public FiveSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideNews(SlideNewsEntity entity) {
        bindData(entity);
    }
}
