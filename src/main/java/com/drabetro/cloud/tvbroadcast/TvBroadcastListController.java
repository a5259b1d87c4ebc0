/*
 * Drives the program list of one TV channel for one date range. It fetches the schedule, marks
 * each program as played, playing or upcoming from the device clock, and merges in statuses kept
 * from earlier loads through a static cache before handing the list to the adapter. Adapter taps
 * come back through onItemClick, which requests play addresses, sets or cancels wake-up alarms and
 * switches between live and replay statuses, with results sent out as EventBus posts. setListView
 * and setLoadingView must be called before loadPrograms, because the load and its callbacks use
 * both views. While the shown range covers today and pageType is 1, a load that lists programs, or
 * that fails while rows are shown, schedules another load a minute later.
 */
package com.drabetro.cloud.tvbroadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.drabetro.cloud.adapters.TvProgramAdapter;
import com.drabetro.cloud.beijing.entity.LivePlayEntity;
import com.drabetro.cloud.beijing.entity.TVProgramEntity;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus;
import com.drabetro.cloud.receiver.TvBroadcastProgramReceiver;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.CalendarUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.wondertek.cj_yun.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Implements the adapter's listener so list taps reach onItemClick; there is one instance per
 * channel and date range, identified by cacheKey.
 */
public class TvBroadcastListController implements TvProgramAdapter.TvProgramAdapterListener {
    private Context context;
    private TvBroadcastDateEntity dateEntity;
    private TvBroadcastItemEntity itemEntity;
    private TvProgramAdapter adapter;
    private PullToRefreshListView listView;
    /**
     * Position of the playing program in the last loaded list. It changes only when a playing
     * program is found, so a list with none playing keeps the previous value for setSelection.
     */
    private int currentIndex;
    /**
     * Handle of the latest schedule request, kept so cancelRequests can abort it; play-address
     * requests are not stored here.
     */
    private OpenCmsClient client;
    /**
     * Shared by every controller in the process and keyed like cacheKey, so lists of other
     * channels and dates stay reachable from resetOtherBackLive and findCurrentPlaying. Entries
     * are replaced on each merge and removed only by clearCache.
     */
    public static Map<String, List<ContentItem>> programCache = new HashMap<>();
    private LoadingView loadingView;
    /**
     * 1 enables the minute refresh and a white background for the empty and failed layouts; any
     * other value gives a black background and no auto refresh.
     */
    private int pageType = 1;
    /**
     * Filled asynchronously by TvCalendarHelper through message 101 on the handler; null until
     * that message arrives.
     */
    private HashMap<Long, Boolean> calendarStates;
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * controller. It carries both message 101 and the delayed refreshRunnable, which is why
     * removeCallbacksAndMessages(null) clears both.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 101 delivers the calendar states queried for this channel
            if (msg.what == 101) {
                calendarStates = (HashMap<Long, Boolean>) msg.obj;
                if (adapter != null) {
                    adapter.setCalendarStates(calendarStates);
                }
            }
        }
    };
    /**
     * The constructor completes this as TvBroadcast_<channel id>_<start>_<end>; for id 12, start
     * 100 and end 199 it becomes TvBroadcast_12_100_199. saveRefreshTime also uses it as the key
     * for the last refresh second.
     */
    private String cacheKey = "TvBroadcast";
    /**
     * Reloads through loadPrograms, so a refresh is skipped while an earlier load is still marked
     * as running.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadPrograms();
        }
    };

    /**
     * The adapter is created before the calendar query starts, because message 101 pushes the
     * states straight into it.
     */
    public TvBroadcastListController(Context context, TvBroadcastDateEntity dateEntity, TvBroadcastItemEntity itemEntity) {
        this.context = context;
        this.dateEntity = dateEntity;
        this.itemEntity = itemEntity;
        this.cacheKey += "_" + itemEntity.getId() + "_"
                + dateEntity.getStartTime() + "_"
                + dateEntity.getEndTime();
        adapter = new TvProgramAdapter();
        adapter.setChannelId(itemEntity.getId());
        adapter.setListener(this);
        queryCalendarStates();
        // Subscribes by method name, so the updateState overloads receive lifecycle events and
        // posted channel entities, including the ones this class posts from onItemClick.
        EventBus.getDefault().register(this, "updateState", com.drabetro.common.ActivityLifecycleEvent.class);
        EventBus.getDefault().register(this, "updateState", TvBroadcastItemEntity.class);
    }


    /**
     * State 1 stops pending refreshes and the schedule request, then drops the subscription; the
     * controller receives no events after that.
     */
    public void updateState(com.drabetro.common.ActivityLifecycleEvent mEvent) {
        if (mEvent.state == 1) {
            this.cancelRequests();
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Every subscribed controller redraws when any channel entity is posted, so status changes
     * that another controller made in the shared cache become visible.
     */
    public void updateState(TvBroadcastItemEntity mEvent) {
        this.adapter.notifyDataSetChanged();
    }


    private void queryCalendarStates() {
        TvCalendarHelper.queryCalendarStates(context, itemEntity.getId(), handler);
    }

    /**
     * Must be set before the first load finishes, since the callbacks select rows and end the
     * refresh animation on this view.
     */
    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
        listView.getRefreshableView().setAdapter(this.adapter);
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void setPageType(int mPageType) {
        this.pageType = mPageType;
        this.adapter.setPageType(mPageType);
    }

    /**
     * The isLoading flag keeps requests from overlapping. It is cleared only in onLoadFinished, so
     * a request that never calls back blocks all later loads.
     */
    public void loadPrograms() {
        // The view is hidden before the flag is checked, so even a skipped call leaves it hidden.
        loadingView.setVisibility(View.GONE);
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // The returned client replaces the previous one, so cancelRequests can abort only the
        // latest request.
        this.client = CTMediaCloudRequest.getInstance()
                .requestTelevisionChannelProgram(itemEntity.getId() + "", TVProgramEntity.class, new CmsSubscriber<TVProgramEntity>(context) {
                    @Override
                    public void onSuccess(TVProgramEntity tvProgramEntity) {
                        handleProgramResult(tvProgramEntity);
                    }

                    private void handleProgramResult(TVProgramEntity program) {
                        onLoadFinished(true);
                        // A null result or an empty program array falls through to the no-data
                        // branch.
                        if (program != null && program.getProgram() != null && program.getProgram().size() > 0) {
                            TvLivesDetailEntity programs = convertPrograms(program.getProgram());
                            List<ContentItem> dataList = mergeProgramList(programs);
                            adapter.setData(context, dataList);
                            // Scrolls to the playing program only when that index lies inside the
                            // new list.
                            if (dataList != null && dataList.size() > currentIndex) {
                                listView.getRefreshableView().setSelection(currentIndex);
                            }
                            // Only a page showing today with pageType 1 reloads a minute later, so
                            // the played and playing flags keep up with the clock.
                            if (isCurrentDate() && pageType == 1)
                                scheduleRefreshDelayed();
                        } else {
                            // With access type 4, no control address and today's page, an empty
                            // schedule posts a DESTROY item for subscribers.
                            if (itemEntity.getAccess_type() == 4 && !itemEntity.isControled() && isCurrentDate()) {
                                EventBus.getDefault().post(new TvLivesDetailEntity.ContentItem(TvLivesProgramStatus.DESTROY));
                            }
                            loadingView.setLoadingBackground(pageType == 1 ? Color.WHITE : Color.BLACK);
                            loadingView.setNoDataLayout(R.string.no_program_list);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        onLoadFinished(false);
                        // The failure layout appears only when no rows are listed. If rows are
                        // already shown they stay, and a page showing today schedules a retry
                        // instead.
                        if (adapter.getCount() == 0) {
                            loadingView.setLoadingBackground(pageType == 1 ? Color.WHITE : Color.BLACK);
                            loadingView.setFailLayout(R.string.load_failed_please_retry);
                        } else {
                            if (isCurrentDate() && pageType == 1)
                                scheduleRefreshDelayed();
                        }
                    }
                });
    }

    /**
     * The clock is read once, so every item is judged against the same moment. The raw time
     * strings are kept for play requests, and their values in seconds are used for comparison.
     */
    private TvLivesDetailEntity convertPrograms(List<TVProgramEntity.ProgramBean> tvPrograms) {
        List<ContentItem> programs = new ArrayList<>();
        Date now = new Date();
        ContentItem item;
        TVProgramEntity.ProgramBean puProgram;
        for (int i = 0; i < tvPrograms.size(); i++) {
            item = new ContentItem();
            puProgram = tvPrograms.get(i);
            item.setName(puProgram.getEventName());
            item.setStartTimeStr(puProgram.getBeginTime());
            item.setEndTimeStr(puProgram.getEndTime());

            item.setStarttime(parseTimeToSeconds(puProgram.getBeginTime()));
            item.setEndtime(parseTimeToSeconds(puProgram.getEndTime()));

            long time = now.getTime() / 1000;
            // Worked example: with start 100 and end 200, a clock of 201 gives played and
            // replayable and 99 gives upcoming, while any value from 100 to 200 inclusive reaches
            // the playing branch.
            if (time > item.getEndtime()) {
                item.setIsplayed(true);
                item.setPlaying(false);
                item.setReplay(true);
            } else if (time < item.getStarttime()) {
                item.setIsplayed(false);
                item.setPlaying(false);
            } else {
                // The played flag is not set here and keeps whatever the new item holds by
                // default.
                item.setPlaying(true);
            }
            programs.add(item);
        }
        TvLivesDetailEntity entity = new TvLivesDetailEntity();
        entity.setList(programs);
        return entity;
    }

    /**
     * Parses in the device's default time zone; a string that does not match the pattern is logged
     * and replaced by the current time.
     */
    private long parseTimeToSeconds(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) date = new Date();
        return date.getTime() / 1000;
    }

    /**
     * True when the whole of today, from the first to the last timestamp given by CalendarUtils,
     * lies inside this controller's start and end range.
     */
    private boolean isCurrentDate() {
        Calendar today = Calendar.getInstance();
        long[] timestamp = CalendarUtils.getDayOfStartEndTimeStamp(today);
        return timestamp[0] >= dateEntity.getStartTime() && timestamp[1] <= dateEntity.getEndTime();
    }

    /**
     * Returns the index of the first item whose playing flag is set, or -1 for a null list or when
     * nothing is playing.
     */
    private int findPlayingIndex(List<ContentItem> mList) {

        for (int i = 0; (mList != null && i < mList.size()); i++) {
            if (mList.get(i).isPlaying()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reports whether any item is in BACK_LIVE, the status onItemClick sets while a past program
     * is replayed.
     */
    private boolean hasBackLive(List<ContentItem> mList) {
        for (int i = 0; (mList != null && i < mList.size()); i++) {
            if (mList.get(i).getProgramStatus() == TvLivesProgramStatus.BACK_LIVE) {
                return true;
            }
        }
        return false;
    }

    // Carries the statuses of the cached list over to the freshly loaded one and
    // updates the statuses when the playing program has changed.
    private List<ContentItem> mergeProgramList(TvLivesDetailEntity entity) {
        List<ContentItem> newPrograms = entity.getList();
        // The old list is whatever the previous load of the same channel and date left in the
        // shared cache.
        List<ContentItem> oldPrograms = programCache.get(cacheKey);
        int oplayingIndex = findPlayingIndex(oldPrograms);
        int nplayingIndex = findPlayingIndex(newPrograms);
        ContentItem nplayingItem = null;
        if (nplayingIndex >= 0) {
            // currentIndex changes only when a program is playing now.
            currentIndex = nplayingIndex;
            nplayingItem = newPrograms.get(nplayingIndex);
        }

        // First load for this key, so there is nothing to carry over. The playing program becomes
        // LIVE_IN and is posted only when there is no control address and the channel has no
        // usable first video address.
        if (oldPrograms == null) {
            if (nplayingItem != null &&
                    !itemEntity.isControled()
                    && (itemEntity.getVideo() == null
                    || itemEntity.getVideo().size() == 0
                    || TextUtils.isEmpty(itemEntity.getVideo().get(0).getUrl()))) {
                nplayingItem.setProgramStatus(TvLivesProgramStatus.LIVE_IN);
                EventBus.getDefault().post(nplayingItem);
            }
            programCache.put(cacheKey, newPrograms);
            return newPrograms;
        }

        boolean oHasBackLive = hasBackLive(oldPrograms);
        // The playing program counts as unchanged when neither list has one, or when both have one
        // with the same start second. For example, old and new playing starts of 1000 match, while
        // 1000 against 1600 means the schedule has moved on.
        boolean isSameIndex = ((oplayingIndex < 0) && (nplayingIndex < 0)) || (((oplayingIndex >= 0) && (nplayingIndex >= 0)) && (newPrograms.get(nplayingIndex).getStarttime() == oldPrograms
                .get(oplayingIndex).getStarttime()));

        // Statuses are copied between items with equal start times. When the playing program has
        // changed, the new playing row is skipped so that it gets a fresh status below.
        for (int i = 0; i < newPrograms.size(); i++) {
            for (int j = 0; j < oldPrograms.size(); j++) {
                if ((isSameIndex)
                        || (!isSameIndex && i != nplayingIndex)) {
                    if (newPrograms.get(i).getStarttime() == oldPrograms.get(j)
                            .getStarttime()) {
                        newPrograms.get(i).setProgramStatus(oldPrograms.get(j).getProgramStatus());
                    }
                }
            }
        }
        if (!isSameIndex) {
            if (oplayingIndex >= 0) {
                ContentItem pre = null;
                // The program just before the new playing one becomes look-back, enabled or
                // disabled by its replay flag. At index 0 there is no predecessor and nothing
                // changes.
                if (nplayingIndex > 0) {
                    pre = newPrograms.get(nplayingIndex - 1);
                    if (pre != null)
                        pre.setProgramStatus(pre.isReplay() ? TvLivesProgramStatus.ENABLE_LOOK_BACK : TvLivesProgramStatus.DISABLE_LOOK_BACK);
                } else if (nplayingIndex == -1) {
                    ContentItem oplay = oldPrograms.get(oplayingIndex);
                    for (ContentItem item : newPrograms) {
                        if (item.getStarttime() == oplay.getStarttime()) {
                            pre = item;
                            break;
                        }
                    }
                    ContentItem lookBack = new ContentItem();
                    lookBack.setProgramStatus(TvLivesProgramStatus.ENABLE_LOOK_BACK);
                    EventBus.getDefault().post(lookBack);
                }
                if (pre != null) {
                    pre.setProgramStatus(pre.isReplay() ? TvLivesProgramStatus.ENABLE_LOOK_BACK : TvLivesProgramStatus.DISABLE_LOOK_BACK);
                }
            }
            if (nplayingItem != null) {
                // If the old list was replaying a past program, the new current one becomes plain
                // LIVE without a post. Otherwise it becomes LIVE_IN and is posted for playback
                // unless a control address is set.
                if (oHasBackLive) {
                    nplayingItem.setProgramStatus(TvLivesProgramStatus.LIVE);
                } else {
                    nplayingItem.setProgramStatus(TvLivesProgramStatus.LIVE_IN);
                    if (!itemEntity.isControled())
                        EventBus.getDefault().post(nplayingItem);
                }
            }
        }
        // With a control address, the playing item gets a single video built from that address and
        // labelled with the player's sd string.
        if (itemEntity.isControled()) {
            List<ContentItem.TvLiveVideo> videos = new ArrayList<>();
            videos.add(new ContentItem.TvLiveVideo(this.context.getString(com.zt.player.R.string.sd), itemEntity.getControl_url()));

            if (nplayingItem == null) {
                nplayingItem = new ContentItem();
            }
            nplayingItem.setVideo(videos);
        }
        // Stored again so the next load merges against this list.
        programCache.put(cacheKey, newPrograms);
        return newPrograms;
    }


    /**
     * Removing the runnable first keeps only one refresh pending, however often this is called;
     * the delay is 60,000 ms.
     */
    private void scheduleRefreshDelayed() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 1000 * 60);
    }

    /**
     * Clears the flag that loadPrograms checks and ends the pull-to-refresh animation; only a
     * success updates the stored refresh time.
     */
    private void onLoadFinished(boolean success) {
        loadingView.setIsLoading(false);
        listView.onRefreshComplete();
        if (success)
            saveRefreshTime();
    }

    /**
     * Stores the refresh moment in seconds under cacheKey and shows it, formatted, as the list's
     * last-updated label.
     */
    private void saveRefreshTime() {
        final String label = TimerUtils.formatFreshDateTime(System
                .currentTimeMillis());
        long second = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(context).saveKey(cacheKey, second);
        listView.setLastUpdatedLabel(label);
    }

    @Override
    public void onItemClick(ContentItem program) {
        // Statuses without a case leave the tap unhandled.
        switch (program.getProgramStatus()) {
            case LIVE_IN:
                requestPlayUrl(program);
                break;
            // Plays today's current program if the cache holds one, which findCurrentPlaying turns
            // into LIVE_IN; otherwise it plays the tapped program as a live request. Posting the
            // channel entity redraws every list.
            case ENABLE_LOOK_BACK:
                ContentItem curProgram = findCurrentPlaying();
                if (curProgram == null) {
                    requestPlayUrl(program);
                } else {
                    requestPlayUrl(curProgram);
                }
                EventBus.getDefault().post(itemEntity);
                break;
            // RESERVE cancels and RESERVED schedules the alarm whose id is <channel id>_<start
            // second>, firing at the program's start.
            case RESERVE:
                cancelAlarm(itemEntity.getId() + "_" + program.getStarttime());
                break;
            case RESERVED:
                scheduleAlarm(itemEntity.getId() + "_" + program.getStarttime(), program.getStarttime());
                break;
            // Replaying a past program: other replays in all cached lists revert to
            // ENABLE_LOOK_BACK, and the current program is marked LIVE before the replay address
            // is requested.
            case BACK_LIVE:
                resetOtherBackLive(program);
                ContentItem live = findCurrentPlaying();
                if (live != null)
                    live.setProgramStatus(TvLivesProgramStatus.LIVE);
                requestPlayUrl(program);
                EventBus.getDefault().post(itemEntity);
                break;
        }
    }


    /**
     * LIVE_IN and ENABLE_LOOK_BACK request type 2 without times; every other status requests type
     * 3 with the program's own start and end strings.
     */
    private void requestPlayUrl(final ContentItem item) {
        String begintime = null;
        String endtime = null;
        int type = 3;
        TvLivesProgramStatus status = item.getProgramStatus();
        if (status == TvLivesProgramStatus.LIVE_IN || status == TvLivesProgramStatus.ENABLE_LOOK_BACK) {
            type = 2;
        } else {
            begintime = item.getStartTimeStr();
            endtime = item.getEndTimeStr();
        }
        CTMediaCloudRequest.getInstance().requestTelevisionProgramPlay(begintime, endtime, itemEntity.getAssetID(), type, itemEntity.getResourceCode(), LivePlayEntity.class, new CmsSubscriber<LivePlayEntity>(context) {
            @Override
            public void onSuccess(LivePlayEntity liveGroup) {
                handlePlayResult(liveGroup);
            }

            private void handlePlayResult(LivePlayEntity liveGroup) {
                // An empty answer posts nothing; otherwise only the first address is kept and the
                // item is posted with it. On failure the item is posted unchanged.
                if (liveGroup == null || liveGroup.getBitPlayUrlList() == null
                        || liveGroup.getBitPlayUrlList().size() == 0) {
                } else {
                    ContentItem.TvLiveVideo tvLiveVideo = new ContentItem.TvLiveVideo();
                    tvLiveVideo.setUrl(liveGroup.getBitPlayUrlList().get(0).getUrl());
                    tvLiveVideo.setDesc(liveGroup.getBitPlayUrlList().get(0).getDesc());
                    List<ContentItem.TvLiveVideo> videos = new ArrayList<>();
                    videos.add(tvLiveVideo);
                    item.setVideo(videos);
                    EventBus.getDefault().post(item);
                }
            }

            @Override
            public void onFailure(String error) {
                EventBus.getDefault().post(item);
            }
        });
    }

    /**
     * Works across every cached channel and date and matches only by start second, so any item
     * with the same start as the tapped one keeps BACK_LIVE.
     */
    private void resetOtherBackLive(ContentItem item) {
        List<ContentItem> allContentItem = new ArrayList();
        for (String key : programCache.keySet()) {
            allContentItem.addAll(programCache.get(key));
        }
        for (ContentItem value : allContentItem) {
            if (value.getProgramStatus() == TvLivesProgramStatus.BACK_LIVE
                    && value.getStarttime() != item.getStarttime())
                value.setProgramStatus(TvLivesProgramStatus.ENABLE_LOOK_BACK);
        }
    }

    /**
     * Rebuilds the cache key for today in the constructor's format, so it finds today's list even
     * when this controller shows another date. It marks the found item LIVE_IN and returns null
     * when today's list is not cached or nothing is playing.
     */
    private ContentItem findCurrentPlaying() {
        TvBroadcastDateEntity today = new TvBroadcastDateEntity(context, Calendar.getInstance());
        String key = "TvBroadcast_" + itemEntity.getId() + "_"
                + today.getStartTime() + "_"
                + today.getEndTime();
        List<ContentItem> programs = programCache.get(key);
        if (programs == null || programs.size() == 0) return null;
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).isPlaying()) {
                programs.get(i).setProgramStatus(TvLivesProgramStatus.LIVE_IN);
                return programs.get(i);
            }
        }
        return null;
    }

    /**
     * The alarm id becomes the intent data, which keeps pending intents distinct per channel and
     * start, since intent matching compares data but not extras. The channel entity travels as
     * JSON, and the trigger time converts seconds to milliseconds.
     */
    private void scheduleAlarm(String alarmId, long seconds) {
        Intent intent = new Intent(this.context, TvBroadcastProgramReceiver.class);
        intent.setAction("com.drabetro.cloud.receiver.TvBroadcastProgramReceiver.TV_BROADCAST_TIMER");
        intent.setData(Uri.parse(alarmId));
        try {
            intent.putExtra("itemEntity", FastJsonTools.createJsonString(itemEntity));
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, seconds * 1000, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelAlarm(String alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, TvBroadcastProgramReceiver.class);
        intent.setAction("com.drabetro.cloud.receiver.TvBroadcastProgramReceiver.TV_BROADCAST_TIMER");
        intent.setData(Uri.parse(alarmId));
        try {
            intent.putExtra("itemEntity", FastJsonTools.createJsonString(itemEntity));
            // FLAG_NO_CREATE returns null when no matching pending intent exists, so only an alarm
            // that was already scheduled gets cancelled.
            PendingIntent sender = PendingIntent.getBroadcast(context,
                    0, intent, PendingIntent.FLAG_NO_CREATE);
            if (sender != null) {
                com.drabetro.cloud.utils.LogUtils.log("TvBroadcastListFragment", "cancel alarm");
                alarmManager.cancel(sender);
            } else {
                com.drabetro.cloud.utils.LogUtils.log("TvBroadcastListFragment", "sender == null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Empties the shared cache for every controller, so the next merge of each key behaves like a
     * first load.
     */
    public static void clearCache() {
        programCache.clear();
    }

    /**
     * When the page no longer shows today or pageType is not 1, stops refreshes and the schedule
     * request; otherwise changes nothing.
     */
    public void refreshIfNeeded() {
        if (isCurrentDate() && pageType == 1) {
        } else {
            this.cancelRequests();
        }
    }

    /**
     * Passing null removes the pending refresh and any calendar-state message not yet delivered.
     */
    private void cancelRequests() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        if (this.client != null) {
            this.client.cancelRequests();
        }
    }
}
