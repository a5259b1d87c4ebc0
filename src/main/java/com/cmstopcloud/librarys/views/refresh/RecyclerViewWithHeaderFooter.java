/*
 * Wraps the adapter passed to setAdapter in a private WrapAdapter that lays out the headers, then
 * the content rows, then the footers, and forwards the content adapter's change events shifted by
 * the header count. Headers and footers get view types from two ranges near Integer.MIN_VALUE, so
 * each of those types maps to exactly one added view; every other type goes to the content
 * adapter. The observer on the content adapter moves to the new adapter whenever setAdapter is
 * called again.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical RecyclerView that shows header views above and footer views below the content of
 * the adapter it is given; the content adapter sees positions without the headers.
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {
    /**
     * Header types run up from MIN_VALUE and footer types up from MIN_VALUE / 2; a content view
     * type inside these ranges would be taken for a header or footer.
     */
    private static final int HEADER_TYPE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;
    /**
     * Each added view is used directly as the item view of its row; it is not inflated again.
     */
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private final WrapAdapter wrapAdapter = new WrapAdapter();
    private Adapter contentAdapter;

    public static class HeaderFooterViewHolder extends ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static abstract class BaseViewHolder extends HeaderFooterViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindItem(int position);
    }

    public RecyclerViewWithHeaderFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A vertical LinearLayoutManager is set by default; the pull-up check in
        // PullToRefreshRecyclerView works only with a linear manager.
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // A full refresh is used because a new header shifts every later position.
        wrapAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapAdapter.notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * Number of rows of the content adapter (0 without one).
     */
    public int getContentItemCount() {
        return contentAdapter == null ? 0 : contentAdapter.getItemCount();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old content adapter so its changes no longer reach the wrapper.
        if (contentAdapter != null) {
            contentAdapter.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        contentAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(wrapAdapter.observer);
        }
        // The RecyclerView itself always gets the wrapper; with a null adapter only headers and
        // footers show.
        super.setAdapter(wrapAdapter);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * Range events are shifted down by the header count: with 2 headers, content rows 3 to 4
         * inserted become wrapper rows 5 to 6.
         */
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + headers.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // Moves are not shifted item by item; the whole list is redrawn.
                notifyDataSetChanged();
            }
        };

        @Override
        public int getItemCount() {
            return headers.size() + getContentItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int content = getContentItemCount();
            if (position < headers.size()) {
                // Header i gets type HEADER_TYPE + i, so header 0 has type Integer.MIN_VALUE.
                return HEADER_TYPE + position;
            } else if (position >= headers.size() + content) {
                // Footer j, counted after the content, gets FOOTER_TYPE + j: with 2 headers, 5
                // content rows and position 8, j is 1.
                return FOOTER_TYPE + position - headers.size() - content;
            }
            // Reached only when the content count is above zero, so contentAdapter is not null
            // here; it is asked with the header-free position.
            return contentAdapter.getItemViewType(position - headers.size());
        }

        @Override
        @SuppressWarnings("unchecked")
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // The type is mapped back to a view by its index in the range; a type outside both
            // ranges falls through to the content adapter.
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                view = headers.get(viewType - HEADER_TYPE);
            } else if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                view = footers.get(viewType - FOOTER_TYPE);
            }
            if (view == null) {
                return contentAdapter.onCreateViewHolder(parent, viewType);
            }
            if (view.getLayoutParams() == null) {
                // Views without layout params get full width and wrap-content height.
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new HeaderFooterViewHolder(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int contentPosition = position - headers.size();
            // Headers and footers need no binding; only content rows are passed on, with the
            // header count removed from their position.
            if (contentPosition >= 0 && contentPosition < getContentItemCount()) {
                contentAdapter.onBindViewHolder(holder, contentPosition);
            }
        }
    }
}
