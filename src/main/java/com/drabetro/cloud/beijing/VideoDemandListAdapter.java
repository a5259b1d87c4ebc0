/*
 * Feeds a recycler that supports headers and footers with video module sections. Each content row
 * inflates a layout holding a VideoDemandModuleView, sets it to its non-big form and binds one
 * ListsBean section to it. The base class calls the content hooks, and the position it passes is
 * used directly as the list index.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.beijing.entity.VideoDemandEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class VideoDemandListAdapter extends BaseRecyclerAdapter<VideoDemandEntity.ListsBean> {


    public VideoDemandListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout_ attributes on the item layout's root are not
        // applied by the recycler.
        View view = LayoutInflater.from(context).inflate(R.layout.video_on_demand_item_view, null);
        return new VideoDemandModuleViewHolder(view);
    }

    @Override
    public int getContentItemCount() {
        // A null list yields no content rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        holder.bindItem(position);
    }

    class VideoDemandModuleViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder{

        private VideoDemandModuleView moduleView;
        public VideoDemandModuleViewHolder(View itemView) {
            super(itemView);
            moduleView = (VideoDemandModuleView) itemView.findViewById(R.id.video_demand_module_view);
            // Set once per holder, so every recycled row keeps the small form.
            moduleView.setBigView(false);
        }

        @Override
        public void bindItem(int position) {
            VideoDemandEntity.ListsBean item = list.get(position);
            moduleView.bindData(item);
        }
    }
}
