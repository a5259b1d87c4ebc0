/*
 * Binds a news item's thumbnail into this ImageView through the shared image loader, and collapses
 * the view when the item has no thumbnail.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.utils.ImageLoaderUtils;

/**
 * The picture of a news row: the item's thumb, hidden when it has none.
 */
public class FiveNewsItemCenterView extends ImageView {

    public FiveNewsItemCenterView(Context context) {
        super(context);
    }

    public FiveNewsItemCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(Object style, ConsultNewsItem item, RecyclerView.ViewHolder holder) {
        // GONE rather than INVISIBLE, so the row frees the picture's space. item must not be null.
        if (TextUtils.isEmpty(item.getThumb())) {
            setVisibility(GONE);
            return;
        }
        // Visibility is set back explicitly because an earlier bind may have hidden this view.
        setVisibility(VISIBLE);
        ImageLoaderUtils.display(item.getThumb(), this, ImageOptionsUtils.getListOptions(0));
    }
}
