/*
 * Lays out on-demand video tiles, each with a cover image and a name, either one wide tile per row
 * or three columns. Spacing, column spacing and wide mode are plain fields read when a holder is
 * created. They must therefore be set before the first rows are drawn; holders already built keep
 * their computed size. bind reads wideMode again to pick the wide or normal thumbnail URL.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.beijing.entity.VideoDemandEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.RoundImageView;
import com.wondertek.cj_yun.R;

public class VideoDemandAdapter extends BaseListAdapter<VideoDemandEntity.ListsBean.VideoDemandBean> {

    /**
     * Pixel margin on each side of a row, subtracted twice from the screen width.
     */
    private int spacing;
    /**
     * Pixel gap between adjacent columns; three columns have two gaps.
     */
    private int columnSpacing;
    /**
     * Switches both the cover size and the thumbnail URL.
     */
    private boolean wideMode;
    private LayoutInflater inflater;

    public VideoDemandAdapter(Context context) {
        this.context = context;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public void setWideMode(boolean wideMode) {
        this.wideMode = wideMode;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        VideoDemandViewHolder viewHolder;
        if(inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        if (view != null && view.getTag(R.layout.demand_video_module_item_view) != null) {
            viewHolder = (VideoDemandViewHolder) view.getTag(R.layout.demand_video_module_item_view);
        } else {
            view = inflater.inflate(R.layout.demand_video_module_item_view, null);
            viewHolder = new VideoDemandViewHolder(view);
            view.setTag(R.layout.demand_video_module_item_view, viewHolder);
        }
        viewHolder.bind(position);
        return view;
    }

    public class VideoDemandViewHolder {

        private RoundImageView coverView;
        private TextView nameView;

        public VideoDemandViewHolder(View itemView) {
            this.coverView = (RoundImageView) itemView.findViewById(R.id.video_cover);
            this.nameView = (TextView) itemView.findViewById(R.id.video_name);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int itemWidth;
            // wide mode: one full-width 20:9 cover; otherwise three 3:4 covers per row
            if (wideMode) {
                // Example: on a 1080px screen with spacing 30, the width is 1020 and the height is
                // 1020*9/20 = 459.
                itemWidth = screenWidth - spacing * 2;
                lp.height = itemWidth * 9 / 20;
            } else {
                // Example: a 1080px screen with columnSpacing 15 and spacing 30 gives
                // (1080-30-60)/3 = 330 wide and 330*4/3 = 440 tall; integer division drops any
                // remainder.
                itemWidth = (screenWidth - columnSpacing * 2 - spacing * 2) / 3;
                lp.height = itemWidth * 4 / 3;
            }
            lp.width = itemWidth;
            coverView.setLayoutParams(lp);
        }

        public void bind(int position) {
            nameView.setText(list.get(position).getName());
            // The thumbnail field must match the cover shape computed in the constructor, so both
            // depend on wideMode.
            String url = wideMode ? list.get(position).getWide_thumb() : list.get(position).getThumb();
            // The loading drawable is shown while the cover loads, with list option preset 7.
            ImageLoaderUtils.display(context, url, coverView, R.drawable.loading_top_default_bg, ImageOptionsUtils.getListOptions(7));
        }

    }
}
