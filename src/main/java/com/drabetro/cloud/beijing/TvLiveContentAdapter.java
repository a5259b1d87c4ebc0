/*
 * Lists the programme items of a live broadcast. Each row shows the item name and a start–end
 * string that CalendarUtils builds from the item's start and end times. Rows are recycled through
 * a holder stored under the row layout id. The icon is set once when the holder is created because
 * it never changes per item.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.cmstopcloud.librarys.utils.CalendarUtils;
import com.wondertek.cj_yun.R;

public class TvLiveContentAdapter extends BaseListAdapter<TvLivesDetailEntity.ContentItem> {

    /**
     * Created lazily from the context passed to the constructor.
     */
    private LayoutInflater inflater;

    public TvLiveContentAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list means no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        LiveContentViewHolder viewHolder;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Views that lack a holder under this layout id are not reused; a new row is inflated in
        // that case.
        if (view != null && view.getTag(R.layout.tv_program_item_layout) != null) {
            viewHolder = (LiveContentViewHolder) view.getTag(R.layout.tv_program_item_layout);
        } else {
            view = inflater.inflate(R.layout.tv_program_item_layout, null);
            viewHolder = new LiveContentViewHolder(view);
            view.setTag(R.layout.tv_program_item_layout, viewHolder);
        }
        viewHolder.bind(position);
        return view;
    }

    class LiveContentViewHolder {

        private TextView nameView;
        private TextView timeView;
        private ImageView iconView;

        public LiveContentViewHolder(View itemView) {
            this.nameView = (TextView) itemView.findViewById(R.id.program_name_view);
            this.timeView = (TextView) itemView.findViewById(R.id.program_time_view);
            this.iconView = (ImageView) itemView.findViewById(R.id.icon_view);
            // Set once per inflated row; bind never touches it, so every row shows the audio icon.
            iconView.setImageResource(R.drawable.icon_audio);
        }

        public void bind(int position) {
            // The raw start and end values go straight to CalendarUtils, which does all parsing
            // and formatting.
            TvLivesDetailEntity.ContentItem item = list.get(position);
            nameView.setText(item.getName());
            timeView.setText(CalendarUtils.getStartEndTimeStr(item.getStarttime(), item.getEndtime()));
        }
    }
}
