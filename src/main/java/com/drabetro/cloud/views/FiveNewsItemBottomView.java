/*
 * Shows a news item's source, type and time as one line of text, dropping empty parts and putting
 * two spaces between the rest.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 新闻条目底部的一行信息：来源、类型、时间
 */
public class FiveNewsItemBottomView extends TextView {

    public FiveNewsItemBottomView(Context context) {
        super(context);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveNewsItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Nulls become empty strings here, so joinWithSeparators only has to test for emptiness.
     */
    public void bindData(String site, String type, String update) {
        setText(joinWithSeparators(site == null ? "" : site, type == null ? "" : type, update == null ? "" : update));
    }

    protected String joinWithSeparators(String siteStr, String typeStr, String update) {
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{siteStr, typeStr, update}) {
            if (!TextUtils.isEmpty(part)) {
                // The separator goes only before a part that follows one already added. For
                // example, site "A", type "" and time "B" give "A  B". All empty gives "", which
                // clears the text.
                builder.append(builder.length() > 0 ? "  " : "").append(part);
            }
        }
        return builder.toString();
    }
}
