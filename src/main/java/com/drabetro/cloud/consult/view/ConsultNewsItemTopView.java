/*
 * A plain TextView that shows a consult's title; each bindData call replaces any earlier text with
 * the item's title.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;

/**
 * The title of a consult row.
 */
public class ConsultNewsItemTopView extends TextView {

    public ConsultNewsItemTopView(Context context) {
        super(context);
    }

    public ConsultNewsItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(ConsultNewsItem item) {
        setText(item.getTitle());
    }
}
