/*
 * Recycler adapter for an account's article list; each row shows a title, a thumbnail, and a
 * bottom view with site, type and update time. The adapter owns the list it creates in its
 * constructor. clear empties the list and refreshes everything. appendData adds a page at the end
 * with a range-insert notification, so loaded pages accumulate in order. Rows are inflated from
 * platform_news_item_view and filled in PlatformItemViewHolder.bindItem.
 */
package com.drabetro.cloud.officialaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.views.PlatformNewsItemBottomView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台账号稿件列表：标题、图片、来源/类型/时间
 */
public class PlatformItemAdapter extends BaseRecyclerAdapter<PlatformItem> {

    public PlatformItemAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        list = new ArrayList<PlatformItem>();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * The items list must not be null, since addAll would throw. Example: with 10 items already
     * present, appending 5 adds them at the end and reports an insert of 5 items starting at
     * position 10.
     */
    public void appendData(List<PlatformItem> items) {
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside the content list.
     */
    public PlatformItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public RecyclerViewWithHeaderFooter.HeaderFooterViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new PlatformItemViewHolder(LayoutInflater.from(context).inflate(R.layout.platform_news_item_view, parent, false));
    }

    @Override
    public int getContentItemCount() {
        return list.size();
    }

    class PlatformItemViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private TextView titleView;
        private ImageView thumbView;
        private PlatformNewsItemBottomView bottomView;

        PlatformItemViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.platform_item_title);
            thumbView = (ImageView) itemView.findViewById(R.id.platform_item_thumb);
            bottomView = (PlatformNewsItemBottomView) itemView.findViewById(R.id.platform_item_bottom);
        }

        @Override
        public void bindItem(int position) {
            // position is used directly as an index into list, so it must be a content position
            // that does not count header rows.
            PlatformItem item = list.get(position);
            titleView.setText(item.getTitle());
            ImageLoaderUtils.display(item.getThumb(), thumbView, ImageOptionsUtils.getListOptions(7));
            // Site, type and update time go to the bottom view as the raw strings from the item.
            bottomView.bindData(item.getSite(), item.getType(), item.getUpdatetime());
        }
    }
}
