/*
 * Lists broadcast channels and highlights one selected row. setSelectedPosition only stores the
 * index, so the list must be redrawn before the change shows. Each row gets its background here.
 * The holder then sets the name and switches the indicator line and the text colors between
 * selected and normal. Only the name text comes from the entry; the time view is recolored but
 * never filled.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.wondertek.cj_yun.R;

public class TvBroadcastAdapter extends BaseListAdapter<TvBroadcastItemEntity> {

    /**
     * The default is 0, so the first row is highlighted until another index is set; an index
     * outside the list highlights no row.
     */
    private int selectedPosition;
    private LayoutInflater inflater;

    public TvBroadcastAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        BroadcastChannelViewHolder viewHolder;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // The holder is found under the row layout id; a recycled view without one is replaced by
        // a freshly inflated row.
        if (view != null && view.getTag(R.layout.tv_channel_item_layout) != null) {
            viewHolder = (BroadcastChannelViewHolder) view.getTag(R.layout.tv_channel_item_layout);
        } else {
            view = inflater.inflate(R.layout.tv_channel_item_layout, null);
            viewHolder = new BroadcastChannelViewHolder(view);
            view.setTag(R.layout.tv_channel_item_layout, viewHolder);
        }
        // Both branches set a color, so a recycled row never keeps the previous row's highlight.
        if(selectedPosition == position) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f4f4f4));
        }
        viewHolder.bind(position);
        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    class BroadcastChannelViewHolder {

        private TextView nameView;
        private TextView timeView;
        private View lineView;

        public BroadcastChannelViewHolder(View itemView) {
            this.lineView = itemView.findViewById(R.id.channel_line);
            this.nameView = (TextView) itemView.findViewById(R.id.channel_name_view);
            this.timeView = (TextView) itemView.findViewById(R.id.channel_time_view);
        }

        /**
         * Texts and the line are reset on every bind for the same recycling reason as the
         * background.
         */
        public void bind(int position) {
            nameView.setText(list.get(position).getName());
            if (selectedPosition == position) {
                lineView.setVisibility(View.VISIBLE);
                nameView.setTextColor(ActivityUtils.getThemeColor(context));
                timeView.setTextColor(ActivityUtils.getThemeColor(context));
            } else {
                // INVISIBLE keeps the line's space in the layout, unlike GONE.
                lineView.setVisibility(View.INVISIBLE);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_2c2c2c));
                timeView.setTextColor(ContextCompat.getColor(context, R.color.color_a9a9a9));
            }
        }
    }
}
