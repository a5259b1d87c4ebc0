/*
 * Checks that TvBroadcastListController reloads the program list each minute of main-looper time
 * and carries per-program statuses from the old list into the new one, and that reloading stops
 * after an ActivityLifecycleEvent. The test reads the controller's static programCache, takes its
 * first value as the current list, and detects each reload by a change in list identity. It edits
 * the cached list to mimic an earlier state, advances the looper clock one minute, and checks the
 * statuses on the fresh list.
 */
package com.drabetro.cloud.tvbroadcast;

import static com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus.*;
import static com.drabetro.testsupport.CmsServer.idleUntil;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.activities.TvBroadcastDetailActivityTest;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.common.ActivityLifecycleEvent;
import com.drabetro.testsupport.CmsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class TvBroadcastListControllerTest {

    /**
     * Returns null for an empty cache, so reloaded(null) waits for the first load.
     */
    private static List<ContentItem> cached() {
        return TvBroadcastListController.programCache.isEmpty() ? null
                : TvBroadcastListController.programCache.values().iterator().next();
    }

    /**
     * Polls through CmsServer.idleUntil until the cache holds a list object other than old, and
     * fails after 10 s.
     */
    private static List<ContentItem> reloaded(final List<ContentItem> old) throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cached() != old;
            }
        });
        return cached();
    }

    @Test
    public void timedRefreshMergesStatusesUntilTheScreenGoesAway() throws Exception {
        CmsServer.start();
        // The static cache is cleared so that a list left behind by another test is not taken for
        // this load.
        TvBroadcastListController.clearCache();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Activity a = host.get();
        TvBroadcastListController controller = new TvBroadcastListController(a,
                new TvBroadcastDateEntity(a, Calendar.getInstance()), TvBroadcastDetailActivityTest.channel());
        controller.setListView(new PullToRefreshListView(a));
        controller.setLoadingView(new LoadingView(a));
        controller.setPageType(1);
        controller.loadPrograms();
        List<ContentItem> old = reloaded(null);
        int live = 0;
        while (!old.get(live).isPlaying()) live++;
        // The scan stops at the first playing program. assumeTrue skips the test, rather than
        // failing it, when that index falls outside 2 to 46.
        assumeTrue("needs programs around the live one", live > 1 && live < 47);

        // as if the last load was one program earlier, with the program after the live one reserved
        old.get(live).setPlaying(false);
        // Moving the playing flag one step back makes the fresh list's live program look newly
        // started.
        old.get(live - 1).setPlaying(true);
        old.get(live + 1).setProgramStatus(RESERVED);
        // One minute of looper time fires the timed refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        List<ContentItem> now = reloaded(old);
        // The formerly playing program becomes ENABLE_LOOK_BACK and the newly live one becomes
        // LIVE_IN, while the RESERVED mark survives the reload.
        assertEquals(ENABLE_LOOK_BACK, now.get(live - 1).getProgramStatus());
        assertEquals(LIVE_IN, now.get(live).getProgramStatus());
        assertEquals(RESERVED, now.get(live + 1).getProgramStatus());

        // while a past program is watched back, the new live one is only marked LIVE
        now.get(live).setPlaying(false);
        now.get(live - 1).setPlaying(true);
        now.get(live - 2).setProgramStatus(BACK_LIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        now = reloaded(now);
        // BACK_LIVE is carried over just as RESERVED was.
        assertEquals(BACK_LIVE, now.get(live - 2).getProgramStatus());
        assertEquals(ENABLE_LOOK_BACK, now.get(live - 1).getProgramStatus());
        assertEquals(LIVE, now.get(live).getProgramStatus());

        // Lifecycle event 1 on the default EventBus is expected to stop the timer, so two minutes
        // of looper time then pass without a reload.
        EventBus.getDefault().post(new ActivityLifecycleEvent(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // A real sleep lets a request already running off the main thread post its result before
        // the final idle.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame shows that the cache still holds the same list object, so no reload happened.
        assertSame(now, cached());
        host.destroy();
    }
}
