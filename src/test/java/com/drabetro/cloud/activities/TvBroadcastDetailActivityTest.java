/*
 * Opens the TV detail screen for a fixed channel against the local CmsServer and waits for its
 * 48-program schedule. It then finds the live row and uses the rows just before and after it. One
 * test checks switching between the live stream and a look-back stream, and the row statuses that
 * follow. The other checks that a reservation schedules an alarm, posts a notification when it
 * fires, and is removed by a second tap, all surviving a reopen.
 */
package com.drabetro.cloud.activities;

import static com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus.*;
import static com.drabetro.testsupport.CmsServer.idleUntil;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.adapters.TvProgramAdapter;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.tvbroadcast.TvBroadcastListController;
import com.drabetro.cloud.views.FiveNewsVideoView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.testsupport.CmsServer;
import com.wondertek.cj_yun.R;
import com.zt.player.VideoQuality;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TvBroadcastDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<TvBroadcastDetailActivity> screen;
    private FiveNewsVideoView video;
    private ListView list;
    private TvProgramAdapter adapter;
    /**
     * Index of the first program whose isPlaying is true, set by open.
     */
    private int live;
    private static final String LIVE_URL = "media/live/btv5.m3u8";

    /**
     * Builds an absolute URL on the CMS base through CTMediaCloudRequest;
     * BeiJingTelevisionFragmentTest imports it too.
     */
    public static String url(String path) {
        return CTMediaCloudRequest.getInstance().getPageUrl(path);
    }

    /**
     * The channel passed to the screen: id 105, asset btv5, and one video quality carrying the
     * live stream URL.
     */
    public static TvBroadcastItemEntity channel() {
        TvBroadcastItemEntity channel = new TvBroadcastItemEntity();
        channel.setId(105);
        channel.setName("北京新闻");
        channel.setAssetID("btv5");
        channel.setResourceCode("105");
        VideoQuality quality = new VideoQuality();
        quality.setUrl(url(LIVE_URL));
        channel.setVideo(Collections.singletonList(quality));
        return channel;
    }

    @After
    public void tearDown() {
        // screen is set only by open, so each test must call open first.
        screen.destroy();
    }

    private void open() throws Exception {
        CmsServer.start();
        // Cleared so that a schedule cached by an earlier test does not stand in for the server's.
        TvBroadcastListController.clearCache();
        Intent intent = new Intent(app, TvBroadcastDetailActivity.class).putExtra("itemEntity", channel()).putExtra("type", 1);
        screen = Robolectric.buildActivity(TvBroadcastDetailActivity.class, intent).setup();
        video = (FiveNewsVideoView) screen.get().findViewById(R.id.video_view);
        list = ((PullToRefreshListView) screen.get().findViewById(R.id.program_content)).getRefreshableView();
        adapter = (TvProgramAdapter) list.getAdapter();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 48 is the size of this channel's schedule from the server.
                return adapter.getCount() == 48;
            }
        });
        // The loop has an empty body and only advances live to the playing program.
        for (live = 0; !adapter.getItem(live).isPlaying(); live++) ;
        // Skips the test instead of failing it when the live program is first or last, since the
        // checks touch live-1 and live+1 and the live row depends on the clock.
        assumeTrue("needs programs before and after the live one", live > 0 && live < 47);
    }

    /**
     * A fresh screen must rebuild the statuses, so a state seen after reopen outlived the old
     * screen.
     */
    private void reopen() throws Exception {
        screen.destroy();
        open();
    }

    private void tap(int position) {
        // Clicks a freshly built row for the position, so no list layout is needed.
        adapter.getView(position, null, list).performClick();
    }

    private Object status(int position) {
        return adapter.getItem(position).getProgramStatus();
    }

    private void waitForPlaying(final String url) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the video view's private path field, so the URL and the playing state are
                // checked together.
                return url.equals(ReflectionHelpers.getField(video, "path")) && video.isPlaying();
            }
        });
    }

    @Test
    public void playsLiveAndLooksBackAndReturnsToLive() throws Exception {
        open();
        waitForPlaying(url(LIVE_URL));
        assertEquals(ENABLE_LOOK_BACK, status(live - 1));
        assertEquals(LIVE_IN, status(live));
        assertEquals(RESERVE, status(live + 1));

        ContentItem past = adapter.getItem(live - 1);
        tap(live - 1);
        // Look-back URL: a start of "2024-06-15 08:00:00" and an end of "2024-06-15 09:00:00" give
        // media/back/btv5_20240615080000_20240615090000.m3u8 once dashes, colons and spaces are
        // removed.
        waitForPlaying(url(("media/back/btv5_" + past.getStartTimeStr() + "_" + past.getEndTimeStr() + ".m3u8").replaceAll("[-: ]", "")));
        assertEquals(BACK_LIVE, status(live - 1));
        assertEquals(LIVE, status(live));

        // Tapping the look-back row again switches back to the live stream.
        tap(live - 1);
        waitForPlaying(url(LIVE_URL));
        assertEquals(ENABLE_LOOK_BACK, status(live - 1));
        assertEquals(LIVE_IN, status(live));
        // it is the live program that goes back to live and gets the live stream
        assertNotNull(adapter.getItem(live).getVideo());
        assertEquals(url(LIVE_URL), adapter.getItem(live).getVideo().get(0).getUrl());
    }

    @Test
    public void reservationSetsAnAlarmThatNotifiesAndCancellingRemovesIt() throws Exception {
        // Taken before open so that every alarm the screen sets is recorded.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        open();
        int next = live + 1;
        long start = adapter.getItem(next).getStarttime();
        tap(next);
        assertEquals(RESERVED, status(next));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // starttime is in seconds and the alarm time is in milliseconds, hence the factor of 1000.
        assertEquals(start * 1000, alarms.peekNextScheduledAlarm().triggerAtTime);

        reopen();
        assertEquals(RESERVED, status(next));
        // Fires the alarm's PendingIntent; idling the main looper lets the notification post,
        // titled with the channel name.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("北京新闻", notification.extras.getString(Notification.EXTRA_TITLE));

        // A second tap cancels: the status goes back to RESERVE, no alarm is left, and a reopen
        // keeps RESERVE.
        tap(next);
        assertEquals(RESERVE, status(next));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        reopen();
        assertEquals(RESERVE, status(next));
    }
}
