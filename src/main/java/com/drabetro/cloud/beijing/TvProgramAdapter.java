/*
 * Lists TV programme entries, each row showing the event name and its begin and end times. Rows
 * are recycled through a holder stored under the row layout id. Each bind reformats both times
 * from the entry.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.beijing.entity.TVProgramEntity;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.wondertek.cj_yun.R;

public class TvProgramAdapter extends BaseListAdapter<TVProgramEntity.ProgramBean> {

    private LayoutInflater inflater;

    public TvProgramAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A missing list is treated as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        ProgramViewHolder viewHolder;
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // A recycled row is reused only if it holds a ProgramViewHolder under this layout id.
        if (view != null && view.getTag(R.layout.tv_program_item_layout) != null) {
            viewHolder = (ProgramViewHolder) view.getTag(R.layout.tv_program_item_layout);
        } else {
            view = inflater.inflate(R.layout.tv_program_item_layout, null);
            viewHolder = new ProgramViewHolder(view);
            view.setTag(R.layout.tv_program_item_layout, viewHolder);
        }
        viewHolder.bind(position);
        return view;
    }

    class ProgramViewHolder {

        private TextView nameView;
        private TextView timeView;

        public ProgramViewHolder(View itemView) {
            this.nameView = (TextView) itemView.findViewById(R.id.program_name_view);
            this.timeView = (TextView) itemView.findViewById(R.id.program_time_view);
        }

        public void bind(int position) {
            TVProgramEntity.ProgramBean item = list.get(position);
            nameView.setText(item.getEventName());
            // Each time is converted with TimerUtils.toDate and formatted back with
            // TimerUtils.format, then joined as "begin - end".
            timeView.setText(TimerUtils.format(TimerUtils.toDate(item.getBeginTime())) + " - " + TimerUtils.format(TimerUtils.toDate(item.getEndTime())));
        }
    }
}
