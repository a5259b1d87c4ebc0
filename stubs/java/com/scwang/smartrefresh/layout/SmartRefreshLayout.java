// Stand-in for the SmartRefreshLayout library's layout: a plain vertical container of its content that
// keeps the two enable flags it is given; it offers no pull gesture.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SmartRefreshLayout extends LinearLayout {
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Enables pull-down refresh. */
    public void a(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Enables load-more at the end. */
    public void b(boolean enabled) {
        loadMoreEnabled = enabled;
    }
}
