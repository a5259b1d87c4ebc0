/*
 * Flow layout of small white tag labels. setTextList rebuilds one TextView per string. onMeasure
 * and onLayout place the tags left to right and wrap to a new row when the next tag would pass the
 * inner width. Both passes run the same wrapping walk with the same gap between tags and between
 * rows, so the measured height matches where the children are laid out.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 标签列表: 每个字符串一个小标签, 一行放不下时换行
 */
public class MultipleTextView extends ViewGroup {
    /**
     * Spacing in pixels, used both between tags in a row and between rows.
     */
    private final int gap;

    public MultipleTextView(Context context) {
        this(context, null);
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
    }

    public void setTextList(List<String> texts) {
        removeAllViews();
        // null clears all tags; an empty list does the same because the loop does not run.
        if (texts == null) {
            return;
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        for (String text : texts) {
            TextView tag = new TextView(getContext());
            tag.setText(text);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            tag.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            // Vertical padding is half the horizontal, e.g. 4dp at the sides and 2dp at top and
            // bottom.
            tag.setPadding(padding, padding / 2, padding, padding / 2);
            tag.setBackground(ShapeUtils.createRectangleGradientDrawableWithBorder(padding, ContextCompat.getColor(getContext(),
                    R.color.color_ffffff), ContextCompat.getColor(getContext(), R.color.color_80000000), 1));
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every tag fits on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps a tag that is wider than the row on a row of its own, instead
            // of wrapping before it and leaving an empty row.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            // x - gap drops the trailing gap just added. For example, tags 30 and 40 wide with gap
            // 4 give x = 78 and width = 74.
            width = Math.max(width, x - gap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // y is the top of the last row, so adding lineHeight gives the total content height.
        // resolveSize then honours EXACTLY or AT_MOST limits.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Recomputes the limit from the final bounds. The wrap test must match onMeasure's, or the
        // rows would differ from the measured height.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x, top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
