/*
 * Builds the metadata line under a platform news item by overriding the parent's join, so the
 * update text comes first, then site, then type, with two spaces between them.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public class PlatformNewsItemBottomView extends FiveNewsItemBottomView {


    public PlatformNewsItemBottomView(Context context) {
        super(context);
    }

    public PlatformNewsItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlatformNewsItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String joinWithSeparators(String siteStr, String typeStr, String update) {
        // Separators go only between non-empty parts: update "2h", site "" and type "Video" give
        // "2h  Video", while a non-empty site "S" gives "2h  S  Video".
        update = TextUtils.isEmpty(update) || (TextUtils.isEmpty(siteStr) && TextUtils.isEmpty(typeStr)) ? update : update + "  ";
        siteStr = TextUtils.isEmpty(siteStr) || TextUtils.isEmpty(typeStr) ? siteStr : siteStr + "  ";
        return new StringBuffer(update).append(siteStr).append(typeStr).toString();
    }
}
