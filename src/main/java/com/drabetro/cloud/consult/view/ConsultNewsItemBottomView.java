/*
 * Shows a consult's status as one small label inside a horizontal row. The label is built in code
 * rather than inflated. Each call to bindData hands the label and the item's status to
 * ConsultNewsItemUtil.setStatusStyle for styling.
 */
package com.drabetro.cloud.consult.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.newsitem.ConsultNewsItemUtil;
import com.wondertek.cj_yun.R;

/**
 * The bottom row of a consult: its status label.
 */
public class ConsultNewsItemBottomView extends LinearLayout {
    private TextView statusText;

    public ConsultNewsItemBottomView(Context context) {
        this(context, null);
    }

    public ConsultNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusText = new TextView(context);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // Horizontal padding comes from DIMEN_6DP and vertical padding from DIMEN_2DP, both
        // converted to pixels for the device density.
        int h = getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP);
        int v = getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        statusText.setPadding(h, v, h, v);
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Styling is left to ConsultNewsItemUtil.setStatusStyle, which receives this view's own
     * context and the item's status.
     */
    public void bindData(ConsultNewsItem item, RecyclerView.ViewHolder holder) {
        ConsultNewsItemUtil.setStatusStyle(getContext(), statusText, item.getStatus());
    }
}
