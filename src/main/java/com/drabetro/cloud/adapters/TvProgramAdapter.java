/*
 * Draws each program row with its time range, name and status, colours it by status and page type,
 * and handles taps in onProgramClick. Reservations are kept in two places that change together:
 * the calendarStates map keyed by start time, which getItemView uses to turn a RESERVE program
 * into RESERVED, and the store behind TvCalendarHelper, written with the channel id. Statuses are
 * stored on the ContentItem objects themselves, so a change made on a tap or while drawing stays
 * in the shared list.
 */
package com.drabetro.cloud.adapters;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus;
import com.drabetro.cloud.tvbroadcast.TvCalendarHelper;
import com.cmstopcloud.librarys.utils.CalendarUtils;
import com.wondertek.cj_yun.R;

import java.util.HashMap;

/**
 * A channel's programs of one day with their statuses. A tap moves the program to its next status
 * (reserve / cancel, look back / back to live, back to live from LIVE) and then tells the listener.
 */
public class TvProgramAdapter extends BaseListAdapter<ContentItem> {

    public interface TvProgramAdapterListener {
        void onItemClick(ContentItem program);
    }

    /**
     * Channel used when saving and removing reservations through TvCalendarHelper.
     */
    private int channelId;
    /**
     * 1 gives the name colour color_2c2c2c; any other value gives color_ffffff.
     */
    private int pageType = 1;
    private TvProgramAdapterListener listener;
    /**
     * Start time, in seconds, mapped to a reservation flag; it starts empty so lookups work before
     * setCalendarStates is called.
     */
    private HashMap<Long, Boolean> calendarStates = new HashMap<>();

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setListener(TvProgramAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Start times mapped to true are reserved programs.
     */
    public void setCalendarStates(HashMap<Long, Boolean> calendarStates) {
        // The map is kept by reference and changed by later taps; it must not be null, since every
        // draw reads it.
        this.calendarStates = calendarStates;
        notifyDataSetChanged();
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.tv_broadcast_program_item, parent, false);
        }
        final ContentItem item = list.get(position);
        // Upgrades a RESERVE program whose start time is marked true in the map; the new status is
        // stored on the item, not only drawn.
        if (item.getProgramStatus() == TvLivesProgramStatus.RESERVE && Boolean.TRUE.equals(calendarStates.get(item.getStarttime()))) {
            item.setProgramStatus(TvLivesProgramStatus.RESERVED);
        }
        TvLivesProgramStatus status = item.getProgramStatus();
        TextView timeView = (TextView) view.findViewById(R.id.program_time_view);
        TextView nameView = (TextView) view.findViewById(R.id.program_name_view);
        TextView statusView = (TextView) view.findViewById(R.id.program_status_view);
        timeView.setText(CalendarUtils.getStartEndTimeStr(item.getStarttime(), item.getEndtime()));
        nameView.setText(item.getName());
        int text = pageType == 1 ? R.color.color_2c2c2c : R.color.color_ffffff;
        // Rows now playing (LIVE_IN or BACK_LIVE) get color_961d24 for time and name; other rows
        // get grey time and the page-type name colour.
        boolean active = status == TvLivesProgramStatus.LIVE_IN || status == TvLivesProgramStatus.BACK_LIVE;
        timeView.setTextColor(ContextCompat.getColor(context, active ? R.color.color_961d24 : R.color.color_a9a9a9));
        nameView.setTextColor(ContextCompat.getColor(context, active ? R.color.color_961d24 : text));
        statusView.setText(statusText(status));
        // Status colour is color_f0b046 for RESERVED, color_a9a9a9 for DISABLE_LOOK_BACK and
        // color_961d24 for every other status.
        statusView.setTextColor(ContextCompat.getColor(context, status == TvLivesProgramStatus.RESERVED ? R.color.color_f0b046
                : status == TvLivesProgramStatus.DISABLE_LOOK_BACK ? R.color.color_a9a9a9 : R.color.color_961d24));
        // A new listener on each bind captures this row's item, so a recycled view acts on the
        // item it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProgramClick(item);
            }
        });
        return view;
    }

    /**
     * Example: a RESERVE program becomes RESERVED, is marked true in the map and saved through
     * TvCalendarHelper; a second tap reverses all three steps.
     */
    private void onProgramClick(ContentItem item) {
        switch (item.getProgramStatus()) {
            case RESERVE:
                item.setProgramStatus(TvLivesProgramStatus.RESERVED);
                calendarStates.put(item.getStarttime(), true);
                TvCalendarHelper.saveReservation(context, channelId, item.getStarttime());
                break;
            case RESERVED:
                item.setProgramStatus(TvLivesProgramStatus.RESERVE);
                calendarStates.remove(item.getStarttime());
                TvCalendarHelper.removeReservation(context, channelId, item.getStarttime());
                break;
            case ENABLE_LOOK_BACK:
                item.setProgramStatus(TvLivesProgramStatus.BACK_LIVE);
                break;
            case BACK_LIVE:
                item.setProgramStatus(TvLivesProgramStatus.ENABLE_LOOK_BACK);
                break;
            case LIVE:
                item.setProgramStatus(TvLivesProgramStatus.LIVE_IN);
                break;
            default:
                // LIVE_IN, DISABLE_LOOK_BACK and any other status ignore taps: no redraw and no
                // listener call.
                return;
        }
        notifyDataSetChanged();
        // The listener gets the item with its new status, after the list has been told to redraw.
        if (listener != null) listener.onItemClick(item);
    }

    private int statusText(TvLivesProgramStatus status) {
        switch (status) {
            case LIVE_IN:
                return R.string.tv_status_live_in;
            case LIVE:
                return R.string.tv_status_live;
            case ENABLE_LOOK_BACK:
                return R.string.tv_status_enable_look_back;
            case DISABLE_LOOK_BACK:
                return R.string.tv_status_disable_look_back;
            case RESERVED:
                return R.string.tv_status_reserved;
            case BACK_LIVE:
                return R.string.tv_status_back_live;
            default:
                // RESERVE and any status not listed above show tv_status_reserve.
                return R.string.tv_status_reserve;
        }
    }
}
