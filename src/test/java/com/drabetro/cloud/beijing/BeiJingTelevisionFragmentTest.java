/*
 * Hosts each fragment alone in a bare FragmentActivity and reads list rows by asking adapters for
 * freshly built views, waiting through idleUntil for server data. The tests cover the TV tab's
 * channel and program lists and the detail screen it opens, and retries after failed loads. They
 * also cover the newspaper tab's web page and back history, the radio lists with play and pause
 * through FiveAudioPlayService, and hasNoBroadcast with the empty state of showBroadcast. tearDown
 * restarts CmsServer because one test stops it.
 */
package com.drabetro.cloud.beijing;

import static com.drabetro.cloud.activities.TvBroadcastDetailActivityTest.url;
import static com.drabetro.testsupport.CmsServer.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.views.TabNavigator;
import com.drabetro.testsupport.CmsServer;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BeiJingTelevisionFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> host;

    /**
     * commitNow adds the fragment at once, and the idle runs its posted work; host is kept for
     * tearDown.
     */
    private Activity show(Fragment fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host.get();
    }

    /**
     * Unwraps a PullToRefreshListView to its inner ListView and casts any other view directly.
     */
    private static ListView list(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /**
     * A row built with no recycled view, so checks don't depend on which rows are laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static int line(ListView channels, int position) {
        return row(channels, position).findViewById(R.id.channel_line).getVisibility();
    }

    private static void click(ListView list, int position) {
        // Passes the position as both position and id.
        list.performItemClick(row(list, position), position, position);
    }

    /**
     * Ready when the adapter exists with n items and, if first is non-null, row 0's program name
     * equals first; null skips the name check.
     */
    private static Callable<Boolean> rows(final ListView list, final int n, final String first) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n
                        && (first == null || first.equals(text(list, 0, R.id.program_name_view)));
            }
        };
    }

    @After
    public void tearDown() {
        // host is null if the test failed before show; restarting the server undoes a stop left by
        // the failure test.
        if (host != null) host.destroy();
        CmsServer.start();
    }

    @Test
    public void tvTabListsChannelsAndProgramsAndOpensTheSelectedChannel() throws Exception {
        CmsServer.start();
        Activity a = show(new BeiJingAudioVisualFragment());
        ListView channels = list(a, R.id.channel_list_view), programs = list(a, R.id.program_content);
        // The first channel's schedule has 8 programs, led by the given name.
        idleUntil(rows(programs, 8, "夜间剧场"));
        assertEquals(5, channels.getAdapter().getCount());
        assertEquals("北京卫视", text(channels, 0, R.id.channel_name_view));
        // Only the selected channel shows its line: VISIBLE there, INVISIBLE on the others.
        assertEquals(View.VISIBLE, line(channels, 0));
        assertEquals(View.INVISIBLE, line(channels, 1));
        assertEquals("00:00 - 06:00", text(programs, 0, R.id.program_time_view));

        // Channel 4 has the 48-program schedule, and selecting it moves the line.
        click(channels, 4);
        idleUntil(rows(programs, 48, null));
        assertEquals(View.VISIBLE, line(channels, 4));
        assertEquals(View.INVISIBLE, line(channels, 0));

        click(programs, 1);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The detail screen may start only after further work, so the test waits for it.
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(TvBroadcastDetailActivity.class.getName(), detail.getComponent().getClassName());
        TvBroadcastItemEntity channel = (TvBroadcastItemEntity) detail.getSerializableExtra("itemEntity");
        // The intent carries channel 4 with id 105 and the live URL, as in the
        // TvBroadcastDetailActivityTest fixture.
        assertEquals(105, channel.getId());
        assertEquals(url("media/live/btv5.m3u8"), channel.getVideo().get(0).getUrl());
    }

    @Test
    public void failedLoadsRetryOnTapWithTheTappedChannel() throws Exception {
        // Stopped before show, so the channel load fails.
        CmsServer.stop();
        Activity a = show(new BeiJingTelevisionFragment());
        ListView programs = list(a, R.id.program_content);
        View channelsLoading = a.findViewById(R.id.loading_view), programsLoading = a.findViewById(R.id.program_loading_view);
        idleUntil(failed(channelsLoading));
        CmsServer.start();
        // Tapping the failed loading view retries; with the server back, the first channel's 8
        // programs appear.
        channelsLoading.performClick();
        idleUntil(rows(programs, 8, null));

        CmsServer.stop();
        // Selecting channel 4 with the server down makes the program load fail instead.
        click(list(a, R.id.channel_list_view), 4);
        idleUntil(failed(programsLoading));
        CmsServer.start();
        programsLoading.performClick();
        // the retry asks for the tapped channel (48 programs), not the first one again
        idleUntil(rows(programs, 48, null));
    }

    /**
     * Ready when the loading view and its message are both shown and the message is the
     * load-failure text.
     */
    private static Callable<Boolean> failed(final View loadingView) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView message = (TextView) loadingView.findViewById(R.id.loading_message);
                return loadingView.isShown() && message.isShown() && message.getText().toString().equals("加载失败，请重试");
            }
        };
    }

    @Test
    public void newspaperTabLoadsTheSettingsPageAndBackStepsThroughItsHistory() {
        CmsServer.start();
        String page = url("page/newspaper");
        // Saved before show so the newspaper tab finds its page.
        XmlUtils.getInstance(app).saveKey("newspaper_url", page);
        BeiJingAudioVisualFragment fragment = new BeiJingAudioVisualFragment();
        ViewGroup indicator = (ViewGroup) show(fragment).findViewById(R.id.audio_visual_indicator);
        LinearLayout titles = ((TabNavigator) indicator.getChildAt(0)).getTitleContainer();
        assertEquals("电视", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals("报纸", ((TextView) titles.getChildAt(1)).getText().toString());

        // Tapping the second title shows a LinkFragment; idling lets it load.
        titles.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((LinkFragment) fragment.getCurrentFragment()).getWebView();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // With no history yet, there is nothing to go back to.
        assertFalse(fragment.isNeedBack());
        // the page, then a link followed in it
        shadowOf(web).pushEntryToHistory(page);
        // Two entries in the history mean back is needed; goBack returns to the page and leaves
        // nothing more to go back to.
        shadowOf(web).pushEntryToHistory(page + "?page=2");
        assertTrue(fragment.isNeedBack());
        fragment.goBack();
        assertEquals(page, web.getOriginalUrl());
        assertFalse(fragment.isNeedBack());
    }

    @Test
    public void listsRadioProgramsAndPlaysThenPausesTheChannel() throws Exception {
        CmsServer.start();
        Activity a = show(new BeiJingBroadcastFragment());
        ListView channels = list(a, R.id.channel_list_view), programs = list(a, R.id.program_content);
        // The first radio channel has 6 programs, led by the given name.
        idleUntil(rows(programs, 6, "午夜新闻"));
        assertEquals(3, channels.getAdapter().getCount());
        assertEquals("新闻广播", text(channels, 0, R.id.channel_name_view));
        assertEquals("06:00 - 09:00", text(programs, 1, R.id.program_time_view));

        // The second channel lists 5.
        click(channels, 1);
        idleUntil(rows(programs, 5, "夜色音乐"));
        click(programs, 2);
        // Tapping program 2 starts the service with a NewItem carrying the channel's audio URL.
        Intent start = shadowOf(app).getNextStartedService();
        NewItem item = (NewItem) start.getSerializableExtra("newItem");
        assertEquals(url("media/radio/fm974.mp3"), item.getAudio_url());
        // Gives the shadow player a 600000 ms duration and no preparation delay for that URL, so
        // it can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.getAudio_url()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Robolectric records started services without running them, so the service is built and
        // started from the captured intent.
        ServiceController<FiveAudioPlayService> service = Robolectric.buildService(FiveAudioPlayService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the service's private player.
        MediaPlayer player = ReflectionHelpers.getField(service.get(), "player");
        assertTrue(player.isPlaying());

        // Tapping the same program pauses, and tapping again resumes, without starting the service
        // again.
        click(programs, 2);
        assertFalse(player.isPlaying());
        click(programs, 2);
        assertTrue(player.isPlaying());
        assertNull(shadowOf(app).getNextStartedService());
        service.destroy();
    }

    @Test
    public void hasNoBroadcastOnlyWithoutAnyChannel() {
        // True for null, an empty object, and empty radio or stream lists; false once either list
        // has an entry.
        assertTrue(hasNo(null));
        assertTrue(hasNo("{}"));
        assertTrue(hasNo("{radio:[]}"));
        assertTrue(hasNo("{radio:[],stream:[]}"));
        assertFalse(hasNo("{stream:[{}]}"));
        assertFalse(hasNo("{radio:[{}],stream:[]}"));
        // streams alone pass that check, yet list no radio channel: the empty state, no crash
        BeiJingBroadcastFragment f = new BeiJingBroadcastFragment();
        Activity a = show(f);
        // Calls the private showBroadcast with streams only; the loading view ends on the no-data
        // message.
        ReflectionHelpers.callInstanceMethod(f, "showBroadcast", ReflectionHelpers.ClassParameter.from(TvBroadcastEntity.class,
                JSON.parseObject("{stream:[{}]}", TvBroadcastEntity.class)));
        TextView message = (TextView) a.findViewById(R.id.loading_view).findViewById(R.id.loading_message);
        assertEquals(a.getString(R.string.loading_no_data), message.getText().toString());
    }

    /**
     * Parses json into a TvBroadcastEntity and calls the private hasNoBroadcast on a new,
     * unattached fragment.
     */
    private static boolean hasNo(String json) {
        return ReflectionHelpers.callInstanceMethod(new BeiJingBroadcastFragment(), "hasNoBroadcast",
                ReflectionHelpers.ClassParameter.from(TvBroadcastEntity.class, JSON.parseObject(json, TvBroadcastEntity.class)));
    }
}
