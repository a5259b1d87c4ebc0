/*
 * Holds a list and a click listener for the content rows of a RecyclerView. Subclasses supply the
 * holders and the row count. Each row click reaches the listener with a position that has the
 * headers removed when the parent is a RecyclerViewWithHeaderFooter.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.views.refresh.adapter.OnItemClickListener;

import java.util.List;

/**
 * Content adapter for {@link RecyclerViewWithHeaderFooter}: positions exclude the headers. Holders
 * that are {@link RecyclerViewWithHeaderFooter.BaseViewHolder}s are bound through bindItem; an
 * adapter with other holders overrides onBindViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected List<T> list;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list by reference and redraws every row; the row count still comes from
     * getContentItemCount, which subclasses must keep in step with the list.
     */
    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public abstract RecyclerViewWithHeaderFooter.HeaderFooterViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    public void onBindContentViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        holder.bindItem(position);
    }

    public abstract int getContentItemCount();

    @Override
    public int getItemCount() {
        // No headers or footers are counted here; the wrapping view adds them around this count.
        return getContentItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is set once per holder, when it is created, and reads the position on
        // each click, so a recycled holder reports the row it shows now.
        final RecyclerView.ViewHolder holder = onCreateContentViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION is returned while the row is being removed or the data is changing;
                // such clicks are dropped.
                if (onItemClickListener == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The adapter position counts headers inside the wrapping adapter, so they are
                // subtracted: with two headers, adapter position 5 is content row 3.
                if (v.getParent() instanceof RecyclerViewWithHeaderFooter) {
                    position -= ((RecyclerViewWithHeaderFooter) v.getParent()).getHeaderCount();
                }
                onItemClickListener.onItemClick(position, v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecyclerViewWithHeaderFooter.BaseViewHolder) {
            onBindContentViewHolder((RecyclerViewWithHeaderFooter.BaseViewHolder) holder, position);
        }
    }
}
