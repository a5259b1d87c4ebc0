/*
 * Supplies a ListView as the refreshable content of PullToRefreshBases. Every scroll callback from
 * the list runs onContentScrolled, which may start a pull-up load, and isReadyForPullUp reports
 * whether the last non-footer row is on screen.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBases<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                onContentScrolled();
            }
        });
        return listView;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        // Needs at least one row besides headers and footers. With 2 headers, 10 items and 1
        // footer, count is 13, and the list is ready once the last visible position is 11 or more.
        return count > listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                && listView.getLastVisiblePosition() >= count - 1 - listView.getFooterViewsCount();
    }
}
