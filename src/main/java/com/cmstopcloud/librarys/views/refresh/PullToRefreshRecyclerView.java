/*
 * Supplies a RecyclerViewWithHeaderFooter as the refreshable content. Each scroll the view reports
 * runs onContentScrolled, and isReadyForPullUp checks that the last content row, not counting
 * footers, is visible.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerViewWithHeaderFooter createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                onContentScrolled();
            }
        });
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullUp() {
        RecyclerViewWithHeaderFooter recyclerView = getRefreshableView();
        int content = recyclerView.getContentItemCount();
        // Only linear layout managers are checked; any other manager never reports ready. With 1
        // header and 20 content rows, the view is ready once the last visible position is 20 or
        // more, so no footer needs to be shown.
        return content > 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                >= recyclerView.getHeaderCount() + content - 1;
    }
}
