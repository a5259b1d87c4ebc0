/*
 * Covers the video-on-demand tab of the home screen, the video detail, play and actor screens, and
 * the cover and blur sizing helpers. Most checks compare what these screens show against a JSON
 * data file read from disk. Activities are started through start, which records each controller
 * for tearDown. openTab and openDetail start CmsServer first and return only once the screen's
 * loading view is GONE. Touches are sent as raw MotionEvents so that drags and pulls can be driven
 * step by step, and some tests stop the server to reach the failure screens.
 */
package com.drabetro.cloud.beijing;

import static com.drabetro.testsupport.CmsServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.cloud.beijing.entity.VideoDemandDetailEntity;
import com.drabetro.cloud.beijing.entity.VideoDemandEntity.ListsBean.VideoDemandBean;
import com.drabetro.cloud.utils.EasyBlur;
import com.drabetro.testsupport.CmsServer;
import com.wondertek.cj_yun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class VideoOnDemandTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void tearDown() {
        // Destroys every started activity, then calls CmsServer.start again because several tests
        // stop the server partway through.
        for (ActivityController<?> c : started) c.destroy();
        CmsServer.start();
    }

    private <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static JSONObject vod() throws Exception {
        // Reads the data file as UTF-8 from a path relative to the working directory the tests run
        // in.
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/vod.json").toPath()), "UTF-8"));
    }

    private static Callable<Boolean> gone(final View v) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return v.getVisibility() == View.GONE;
            }
        };
    }

    /**
     * Each event uses down time 0 and the current uptime.
     */
    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static Class<?> next(Activity a) {
        // Each call consumes one started intent, so a null after an action shows that the action
        // opened nothing.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : shadowOf(i).getIntentClass();
    }

    private View openTab() throws Exception {
        CmsServer.start();
        BeiJingHomeActivity home = start(BeiJingHomeActivity.class, null);
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
        // Selects the third page and idles so that its fragment is created, then waits for the
        // tab's loading view to go GONE.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        idleUntil(gone(tab.findViewById(R.id.loading_view)));
        return tab;
    }

    private DemandVideoDetailActivity openDetail() throws Exception {
        CmsServer.start();
        DemandVideoDetailActivity a = start(DemandVideoDetailActivity.class, null);
        idleUntil(gone(a.findViewById(R.id.loading_view)));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabShowsSlidesAndModulesShufflesReloadsAndFails() throws Exception {
        View tab = openTab();
        Activity home = (Activity) tab.getContext();
        JSONObject vod = vod();
        ViewPager slides = (ViewPager) tab.findViewById(R.id.slide_view_pager);
        // Slide pages and grid cells are counted against "slides" and the first module's "ids" in
        // the data file.
        assertEquals(vod.getJSONArray("slides").length(), slides.getAdapter().getCount());
        JSONObject module = vod.getJSONArray("modules").getJSONObject(0);
        assertEquals(module.getString("title"), ((TextView) tab.findViewById(R.id.category_name_view)).getText().toString());
        GridView grid = (GridView) tab.findViewById(R.id.video_module_grid_view);
        assertEquals(3, grid.getNumColumns());
        assertEquals(module.getJSONArray("ids").length(), grid.getAdapter().getCount());

        // The refresh control reorders the module. It is clicked up to 20 times until the order
        // differs, because a reorder can repeat the old one, and the new order must hold the same
        // names.
        List<String> before = names(grid), after = before;
        for (int i = 0; i < 20 && after.equals(before); i++) {
            tab.findViewById(R.id.refresh_layout).performClick();
            after = names(grid);
        }
        assertNotEquals(before, after);
        List<String> sorted = new ArrayList<>(after);
        java.util.Collections.sort(sorted);
        // before is sorted in place only here, after its last use as the original order.
        java.util.Collections.sort(before);
        assertEquals(before, sorted);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(DemandVideoDetailActivity.class, next(home));
        ((ViewGroup) slides).getChildAt(0).performClick();
        assertEquals(DemandVideoDetailActivity.class, next(home));

        // a pull past the threshold reloads; the next pull's header shows the new label
        ViewGroup refresh = (ViewGroup) tab.findViewById(R.id.refresh_recycle_view);
        TextView header = (TextView) refresh.getChildAt(0);
        ((com.cmstopcloud.librarys.views.refresh.PullToRefreshBases<?>) refresh).setLastUpdatedLabel("old");
        // The 400-pixel pull is released, so it starts a reload while the header still shows the
        // old label. Once the header is GONE, the 50-pixel pull, which stays held, shows a label
        // ending in the current time.
        pull(refresh, 400);
        assertTrue(header.getText().toString().endsWith("old"));
        idleUntil(gone(header));
        pull(refresh, 50);
        assertTrue(header.getText().toString().endsWith(TimerUtils.formatFreshDateTime(System.currentTimeMillis())));
        // Releases the held pull without a reload.
        touch(refresh, MotionEvent.ACTION_CANCEL, 10, 60);

        // With the server stopped, another released pull must end on a visible loading view
        // showing the retry message.
        CmsServer.stop();
        pull(refresh, 400);
        final View loading = tab.findViewById(R.id.loading_view);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loading.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(home.getString(R.string.load_failed_please_retry), ((TextView) loading.findViewById(R.id.loading_message)).getText().toString());
    }

    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((VideoDemandBean) grid.getAdapter().getItem(i)).getName());
        return names;
    }

    /**
     * Moves in two steps to the full distance. Only pulls of more than 60 pixels get an ACTION_UP;
     * shorter ones stay pressed for the caller to inspect or cancel.
     */
    private static void pull(View refresh, int distance) {
        touch(refresh, MotionEvent.ACTION_DOWN, 10, 10);
        touch(refresh, MotionEvent.ACTION_MOVE, 10, 10 + distance / 2);
        touch(refresh, MotionEvent.ACTION_MOVE, 10, 10 + distance);
        if (distance > 60) touch(refresh, MotionEvent.ACTION_UP, 10, 10 + distance);
    }

    @Test
    public void remoteButtonTapOpensTheControllerLongPressAndDragDoNot() throws Exception {
        View tab = openTab();
        Activity home = (Activity) tab.getContext();
        View remote = tab.findViewById(R.id.remote_control);
        touch(remote, MotionEvent.ACTION_DOWN, 10, 10);
        // A 15-pixel move between down and up still counts as a tap and opens the remote
        // controller.
        touch(remote, MotionEvent.ACTION_UP, 25, 25);
        assertEquals(RemoteControllerActivity.class, next(home));

        touch(remote, MotionEvent.ACTION_DOWN, 10, 10);
        // Holding for 550 ms before release is not taken as a tap, so nothing opens.
        Thread.sleep(550);
        touch(remote, MotionEvent.ACTION_UP, 10, 10);
        assertNull(next(home));

        float y = remote.getY();
        touch(remote, MotionEvent.ACTION_DOWN, 10, 10);
        // A drag to 150, 250 moves the button so that its x becomes 140 and its y changes, and it
        // opens nothing.
        touch(remote, MotionEvent.ACTION_MOVE, 150, 250);
        touch(remote, MotionEvent.ACTION_UP, 150, 250);
        assertEquals(140f, remote.getX(), 0);
        assertNotEquals(y, remote.getY(), 1);
        assertNull(next(home));
    }

    @Test
    public void detailShowsTheVideoTogglesTheDescriptionAndOpensActorAndPlay() throws Exception {
        DemandVideoDetailActivity a = openDetail();
        JSONObject d = vod().getJSONObject("detail");
        assertEquals(d.getString("name"), text(a, R.id.movie_name));
        assertEquals(d.getString("year"), text(a, R.id.movie_year_text));
        assertEquals(d.getString("director"), text(a, R.id.movie_director_text));
        // Actor names are joined by two spaces, in list order.
        assertEquals("王芳  张伟  刘洋", text(a, R.id.movie_actor_text));
        ViewGroup tags = (ViewGroup) a.findViewById(R.id.movie_label_layout);
        assertEquals(d.getJSONArray("tag").length(), tags.getChildCount());
        assertEquals(d.getJSONArray("tag").getString(2), ((TextView) tags.getChildAt(2)).getText().toString());
        // The price shows as the yuan sign, the whole value and ".00".
        assertEquals("￥" + d.getInt("price") + ".00", text(a, R.id.price_value_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.movie_price_layout).getVisibility());
        ViewGroup actors = (ViewGroup) a.findViewById(R.id.actor_list_layout);
        assertEquals(3, actors.getChildCount());
        GridView recommend = (GridView) a.findViewById(R.id.related_recommendation_view).findViewById(R.id.video_module_grid_view);
        assertEquals(d.getJSONArray("recommend").length(), recommend.getAdapter().getCount());
        final ImageView header = (ImageView) a.findViewById(R.id.top_background_view);
        // The header gets a blurred bitmap. 48 / 5 is integer division, so the wait ends when the
        // bitmap is 9 pixels wide.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return header.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 48 / 5;
            }
        });

        TextView desc = (TextView) a.findViewById(R.id.movie_desc);
        // The expand control toggles the description between 2 and 100 max lines.
        assertEquals(2, desc.getMaxLines());
        a.findViewById(R.id.expand_view).performClick();
        assertEquals(100, desc.getMaxLines());
        a.findViewById(R.id.expand_view).performClick();
        assertEquals(2, desc.getMaxLines());

        // The second actor opens that actor's page, which loads the actor named 张伟.
        actors.getChildAt(1).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ActorHomePageActivity.class, shadowOf(open).getIntentClass());
        ActorHomePageActivity actor = start(ActorHomePageActivity.class, open);
        idleUntil(gone(actor.findViewById(R.id.loading_view)));
        assertEquals("张伟", text(actor, R.id.actor_name));
        // The play button passes the bound detail entity as a serializable extra.
        a.findViewById(R.id.mobile_play_layout).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(d.getString("name"), ((VideoDemandDetailEntity) play.getSerializableExtra("videoDemandDetailEntity")).getName());
    }

    @Test
    public void priceBarOnlyForNonZeroPriceAndActorsJoinedByTwoSpaces() throws Exception {
        DemandVideoDetailActivity a = openDetail();
        // bindEntity is private, so it is reached by reflection and invoked again on the same
        // entity to check each rebinding.
        Method bind = DemandVideoDetailActivity.class.getDeclaredMethod("bindEntity", VideoDemandDetailEntity.class);
        bind.setAccessible(true);
        VideoDemandDetailEntity e = new VideoDemandDetailEntity();
        // A price of 0 and no actors must give a GONE price bar and empty actor text.
        e.setPrice(0);
        e.setThumb("missing");
        bind.invoke(a, e);
        assertEquals(View.GONE, a.findViewById(R.id.movie_price_layout).getVisibility());
        assertEquals("", text(a, R.id.movie_actor_text));
        e.setPrice(12);
        List<VideoDemandDetailEntity.ActorBean> actors = new ArrayList<>();
        for (String n : Arrays.asList("A", "B", "C")) {
            VideoDemandDetailEntity.ActorBean b = new VideoDemandDetailEntity.ActorBean();
            b.setName(n);
            actors.add(b);
        }
        e.setActor(actors);
        bind.invoke(a, e);
        assertEquals(View.VISIBLE, a.findViewById(R.id.movie_price_layout).getVisibility());
        assertEquals("￥12.00", text(a, R.id.price_value_text));
        assertEquals("A  B  C", text(a, R.id.movie_actor_text));
        // A single actor is shown with no separator.
        e.setActor(actors.subList(0, 1));
        bind.invoke(a, e);
        assertEquals("A", text(a, R.id.movie_actor_text));
    }

    @Test
    public void playScreenPlaysPausesResumesAndHandlesFullscreenAndBack() throws Exception {
        DemandVideoDetailActivity detail = openDetail();
        detail.findViewById(R.id.mobile_play_layout).performClick();
        VideoPlayDetailActivity a = start(VideoPlayDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        // The last recorded controller belongs to the play activity and drives its lifecycle.
        ActivityController<?> c = started.get(started.size() - 1);
        VideoPlayView player = (VideoPlayView) a.findViewById(R.id.video_player_view);
        assertTrue(player.isPlaying());
        assertEquals(vod().getJSONObject("detail").getString("name"), text(a, R.id.video_name));

        // Volume keys are not consumed, so onKeyDown returns false.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Pause stops playback and resume restarts it, but not after player.pause(): then a pause
        // and resume cycle leaves it paused.
        c.pause();
        assertFalse(player.isPlaying());
        c.resume();
        assertTrue(player.isPlaying());
        player.pause();
        c.pause().resume();
        assertFalse(player.isPlaying());

        // Fullscreen hides the title, the recommendation list and the remote button. The first
        // back restores them without finishing, and the second back finishes.
        View[] hidden = {a.findViewById(R.id.title_view), a.findViewById(R.id.recommend_video_refresh_layout), a.findViewById(R.id.remote_control)};
        player.findViewById(R.id.zt_fullscreen_btn).performClick();
        for (View v : hidden) assertEquals(View.GONE, v.getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        for (View v : hidden) assertEquals(View.VISIBLE, v.getVisibility());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void actorPageShowsTheActorAndFailsWithoutTheServer() throws Exception {
        CmsServer.start();
        ActorHomePageActivity a = start(ActorHomePageActivity.class, null);
        idleUntil(gone(a.findViewById(R.id.loading_view)));
        JSONObject actor = vod().getJSONArray("actors").getJSONObject(0);
        assertEquals(actor.getString("name"), text(a, R.id.actor_name));
        assertEquals(actor.getString("region"), text(a, R.id.actor_birthplace_text));
        assertEquals(actor.getString("desc"), text(a, R.id.actor_desc));
        GridView related = (GridView) a.findViewById(R.id.related_movie_view).findViewById(R.id.video_module_grid_view);
        assertEquals(actor.getJSONArray("correlation").length(), related.getAdapter().getCount());

        CmsServer.stop();
        // A new instance started with the server stopped must show the retry message in its
        // loading view.
        final ActorHomePageActivity failed = start(ActorHomePageActivity.class, null);
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed.getString(R.string.load_failed_please_retry).equals(text(failed, R.id.loading_message));
            }
        });
    }

    @Test
    public void coverSizesFollowTheModeAndBlurShrinksByTheScale() {
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Expected cover sizes for grid mode and wide mode with spacing 30 and column spacing 15.
        // For a 1080-pixel width the grid cover is 330 by 440 and the wide cover 1020 by 459.
        int[][] expected = {{(w - 30 - 60) / 3, (w - 30 - 60) / 3 * 4 / 3}, {w - 60, (w - 60) * 9 / 20}};
        for (int mode = 0; mode < 2; mode++) {
            VideoDemandAdapter adapter = new VideoDemandAdapter(RuntimeEnvironment.getApplication());
            adapter.setSpacing(30);
            adapter.setColumnSpacing(15);
            adapter.setWideMode(mode == 1);
            adapter.setData(RuntimeEnvironment.getApplication(), Arrays.asList(new VideoDemandBean()));
            ViewGroup.LayoutParams lp = adapter.getView(0, null, null).findViewById(R.id.video_cover).getLayoutParams();
            assertEquals(expected[mode][0], lp.width);
            assertEquals(expected[mode][1], lp.height);
        }

        // Scale 5 shrinks 100 by 52 to 20 by 10, with the height rounded down from 10.4.
        Bitmap b = Bitmap.createBitmap(100, 52, Bitmap.Config.ARGB_8888);
        Bitmap blurred = EasyBlur.with(RuntimeEnvironment.getApplication()).bitmap(b).policy(EasyBlur.BlurPolicy.FAST_BLUR).scale(5).radius(15).blur();
        assertEquals(20, blurred.getWidth());
        assertEquals(10, blurred.getHeight());
    }
}
