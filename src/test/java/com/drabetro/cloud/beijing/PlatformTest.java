/*
 * Drives the platform screens under Robolectric against CmsServer: the three-tab platform
 * fragment, the district map link, the account post list with its paging and follow button, the
 * hot-event and embassy lists, and two custom views. The helpers open activities or host fragments
 * and record each controller in opened so that tearDown destroys it. setUp restarts the server
 * before every test. Waiting goes through CmsServer.idleUntil with a condition that is polled
 * until it holds. The wait helpers check both data and layout, so that row lookups find laid-out
 * views.
 */
package com.drabetro.cloud.beijing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.beijing.entity.PlatformHomeEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.views.PlatformNewsItemBottomView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.testsupport.CmsServer;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller started by open, including the plain host activities behind host, for
     * destruction in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @Before
    public void setUp() {
        // Every test starts against a freshly restarted server.
        CmsServer.restart();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
    }

    @Test
    public void threeTabsHighlightAndKeepTheirState() throws Exception {
        // Tags "0", "1" and "2" are the child fragment tags of the map, hot-event and embassy
        // tabs.
        BeiJingPlatformFragment platform = host(new BeiJingPlatformFragment());
        FragmentManager tabs = platform.getChildFragmentManager();
        LinkFragment map = (LinkFragment) tabs.findFragmentByTag("0");
        // The first tab loads the bundled map page from assets straight away.
        assertEquals("file:///android_asset/map/map.html", shadowOf(map.getWebView()).getLastLoadedUrl());
        assertHighlighted(platform.getView(), 0);
        platform.getView().findViewById(R.id.hot_events_layout).performClick();
        // The click's fragment transaction is posted, so the main looper is idled before the child
        // fragment manager is queried.
        shadowOf(Looper.getMainLooper()).idle();
        HotEventFragment hot = (HotEventFragment) tabs.findFragmentByTag("1");
        assertHighlighted(platform.getView(), 1);
        // Switching tabs hides the previous fragment instead of removing it, so the map instance
        // stays in the manager.
        assertTrue(map.isHidden());
        RecyclerViewWithHeaderFooter posts = list(hot.getView(), R.id.refresh_recycle_view);
        waitCount(posts, 20);
        platform.getView().findViewById(R.id.embassy_services_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertHighlighted(platform.getView(), 2);
        assertTrue(tabs.findFragmentByTag("2") instanceof EmbassyServiceFragment);
        platform.getView().findViewById(R.id.hot_events_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back to the hot tab shows the very same fragment again, with its 20 loaded posts
        // still in the list.
        assertSame(hot, tabs.findFragmentByTag("1"));
        assertFalse(hot.isHidden());
        assertEquals(20, posts.getContentItemCount());
    }

    @Test
    public void districtLinkOpensItsPostsPageByPage() throws Exception {
        // The "\\A" delimiter makes Scanner return the whole asset as one token.
        String page = new Scanner(app.getAssets().open("map/map.html"), "UTF-8").useDelimiter("\\A").next();
        // Group 1 captures the scheme and query prefix, and group 2 the raw area value of the
        // first district link in the page.
        Matcher link = Pattern.compile("href=\"(beijingapp://platform\\?area=)([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        LinkFragment map = host(new BeiJingLinkFragment());
        // Only the area value is percent-encoded. The WebViewClient must claim the URL by
        // returning true and start the list activity with the decoded area as its extra.
        String url = link.group(1) + URLEncoder.encode(link.group(2), "UTF-8");
        assertTrue(shadowOf(map.getWebView()).getWebViewClient().shouldOverrideUrlLoading(map.getWebView(), url));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlatformNewsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("东城区", intent.getStringExtra("area"));

        Activity list = open(PlatformNewsListActivity.class, intent);
        RecyclerViewWithHeaderFooter posts = list(list.getWindow().getDecorView(), R.id.public_platform_news_list);
        // The first page holds 20 posts. The title shows the account the area resolved to, and the
        // loading view is hidden.
        waitCount(posts, 20);
        assertEquals("东城区融媒体中心", text(list.findViewById(R.id.slide_title)));
        assertEquals(View.GONE, list.findViewById(R.id.loading_view).getVisibility());
        // Scrolling to the end loads page two, for 25 in all. A further scroll must add nothing,
        // and the sleep plus idle give any late request time to land before the count is checked
        // again.
        scrollToEnd(posts);
        waitCount(posts, 25);
        scrollToEnd(posts);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, posts.getContentItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.loading_view).getVisibility());
        // an empty later page ends the paging and leaves the listed posts in view
        final PullToRefreshRecyclerView refresh = (PullToRefreshRecyclerView) list.findViewById(R.id.public_platform_news_list);
        // hasMoreData is forced back on and a pull-up is fired directly. The private field is then
        // polled until the activity turns it off again.
        refresh.setHasMoreData(true);
        ((PlatformNewsListActivity) list).onPullUpToRefresh(refresh);
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(Boolean) ReflectionHelpers.getField(refresh, "hasMoreData");
            }
        });
        assertEquals(View.GONE, list.findViewById(R.id.loading_view).getVisibility());
        // a pull-down starts again from page 1, and the later pages load again
        ((PlatformNewsListActivity) list).onPullDownToRefresh(null);
        waitCount(posts, 20);
        scrollToEnd(posts);
        waitCount(posts, 25);
    }

    @Test
    public void onlyAnExactDistrictNameFindsAnAccount() throws Exception {
        // A shortened name and another full district name both end on the no-data message with an
        // empty list.
        for (String area : new String[]{"东城", "通州区"}) {
            final Activity list = open(PlatformNewsListActivity.class,
                    new Intent(app, PlatformNewsListActivity.class).putExtra("area", area));
            waitText(list.findViewById(R.id.loading_message), app.getString(R.string.loading_no_data));
            assertEquals(0, list(list.getWindow().getDecorView(), R.id.public_platform_news_list).getContentItemCount());
        }
    }

    @Test
    public void followAndUnfollowAreKeptByTheServer() throws Exception {
        // One instance follows account 301 and is destroyed. A fresh instance must then read the
        // followed state back, which shows the state is kept by the server and not by the
        // activity.
        ActivityController<PlatformNewsListActivity> first = Robolectric.buildActivity(PlatformNewsListActivity.class,
                accountIntent("301", "西城区")).setup();
        View button = first.get().findViewById(R.id.title_right);
        waitText(button, app.getString(R.string.attention_label));
        // The label changes only once the reply arrives, so the test waits for the new text
        // instead of reading it right after the click.
        button.performClick();
        waitText(button, app.getString(R.string.attentioned_label));
        assertEquals(app.getString(R.string.attention_success), ShadowToast.getTextOfLatestToast());
        first.destroy();

        button = open(PlatformNewsListActivity.class, accountIntent("301", "西城区")).findViewById(R.id.title_right);
        waitText(button, app.getString(R.string.attentioned_label));
        button.performClick();
        waitText(button, app.getString(R.string.attention_label));
        assertEquals(app.getString(R.string.attention_cancel_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribeResultsFollowTheServerState() throws Exception {
        View button = open(PlatformNewsListActivity.class, accountIntent("302", "朝阳区")).findViewById(R.id.title_right);
        waitText(button, app.getString(R.string.attention_label));
        // changeBehind follows 302 through the request API directly, so the screen still shows the
        // unfollowed label while the server already has the account followed.
        changeBehind(true);
        button.performClick();
        // The tap then raises a toast carrying the followed label, and the button keeps its old
        // text.
        waitToast(app.getString(R.string.attentioned_label));
        assertEquals(app.getString(R.string.attention_label), text(button));

        button = open(PlatformNewsListActivity.class, accountIntent("303", "海淀区")).findViewById(R.id.title_right);
        waitText(button, app.getString(R.string.attention_label));
        button.performClick();
        waitText(button, app.getString(R.string.attentioned_label));
        // 303 was followed through the screen and is now unfollowed behind it. The next tap ends
        // on the cancel-failure toast, and the button stays on the followed label.
        changeBehind(false);
        button.performClick();
        waitToast(app.getString(R.string.attention_cancel_fail));
        assertEquals(app.getString(R.string.attentioned_label), text(button));
    }

    @Test
    public void hotEventsShowAccountsPostsAndMore() throws Exception {
        HotEventFragment hot = host(new HotEventFragment());
        RecyclerViewWithHeaderFooter posts = list(hot.getView(), R.id.refresh_recycle_view);
        waitCount(posts, 20);
        // Rows are read by fixed position: row 0 is the banner, row 1 holds the account tab strip
        // and row 3 is the first post.
        ImageView banner = (ImageView) ((ViewGroup) row(posts, 0)).getChildAt(0);
        assertEquals(R.drawable.hot_event_top_icon, shadowOf(banner.getDrawable()).getCreatedFromResId());
        ViewGroup strip = (ViewGroup) ((ViewGroup) row(posts, 1)).getChildAt(0);
        // Eleven strip children means ten accounts plus a final more item.
        assertEquals(11, strip.getChildCount());
        assertNotNull(strip.getChildAt(0).findViewById(R.id.platform_account_desc));
        assertEquals("北京消防：今日要闻", text(row(posts, 3).findViewById(R.id.platform_item_title)));
        // The bottom line joins time, source and type with two spaces. The expected time is
        // today's date at 00:00, formatted on the test machine.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00  北京消防  文章",
                text(row(posts, 3).findViewById(R.id.platform_item_bottom)));

        // Tapping the third account replaces the list with its six posts. It also moves the
        // description view to that tab, so the first tab no longer has one.
        strip.getChildAt(2).performClick();
        waitCount(posts, 6);
        assertEquals("北京气象：今日要闻", text(row(posts, 3).findViewById(R.id.platform_item_title)));
        assertNotNull(strip.getChildAt(2).findViewById(R.id.platform_account_desc));
        assertNull(strip.getChildAt(0).findViewById(R.id.platform_account_desc));

        // The more item opens a dialog listing all twelve accounts. Choosing position 11 closes
        // the dialog and opens the post list for account 111, which travels as a serializable
        // extra.
        strip.getChildAt(10).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView accounts = (ListView) dialog.findViewById(R.id.platform_list_view);
        assertEquals(12, accounts.getAdapter().getCount());
        accounts.performItemClick(null, 11, 11);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlatformNewsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("111", ((PlatformHomeEntity.AccountBean.ListsBeanItem) intent
                .getSerializableExtra("platformAccount")).getAccount_id());
    }

    @Test
    public void embassyServiceUsesItsOwnCategory() throws Exception {
        EmbassyServiceFragment embassy = host(new EmbassyServiceFragment());
        RecyclerViewWithHeaderFooter posts = list(embassy.getView(), R.id.refresh_recycle_view);
        // The embassy tab has four content rows: its own banner icon, a strip of three accounts,
        // and its first post at row 3.
        waitCount(posts, 4);
        ImageView banner = (ImageView) ((ViewGroup) row(posts, 0)).getChildAt(0);
        assertEquals(R.drawable.embassy_service_top_icon, shadowOf(banner.getDrawable()).getCreatedFromResId());
        assertEquals(3, ((ViewGroup) ((ViewGroup) row(posts, 1)).getChildAt(0)).getChildCount());
        assertEquals("法国大使馆：今日要闻", text(row(posts, 3).findViewById(R.id.platform_item_title)));
    }

    @Test
    public void tappingAPostOpensItsPage() throws Exception {
        Activity list = open(PlatformNewsListActivity.class, accountIntent("301", "西城区"));
        RecyclerViewWithHeaderFooter posts = list(list.getWindow().getDecorView(), R.id.public_platform_news_list);
        waitCount(posts, 8);
        // Row 2 holds the first post. Its click starts the detail screen with contentid 301001,
        // and that screen's web view must load the page URL that CTMediaCloudRequest builds from
        // the id.
        row(posts, 2).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("301001", intent.getStringExtra("contentid"));
        FragmentActivity detail = open(PlatformNewsDetailActivity.class, intent);
        LinkFragment page = (LinkFragment) detail.getSupportFragmentManager().findFragmentById(R.id.web_container);
        assertEquals(CTMediaCloudRequest.getInstance().getPageUrl("page/platform?contentid=301001"),
                shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void hotEventsPageUntilTheServerHasNoNextPageForEachAccount() throws Exception {
        HotEventFragment hot = host(new HotEventFragment());
        RecyclerViewWithHeaderFooter posts = list(hot.getView(), R.id.refresh_recycle_view);
        waitCount(posts, 20);
        ViewGroup strip = (ViewGroup) ((ViewGroup) row(posts, 1)).getChildAt(0);
        // Paging is tracked per selected account. The first account goes from 20 to 25, the second
        // shows 6, and selecting the first again starts over at 20 and can page to 25 again.
        scrollToEnd(posts);
        waitCount(posts, 25);
        strip.getChildAt(1).performClick();
        waitCount(posts, 6);
        strip.getChildAt(0).performClick();
        waitCount(posts, 20);
        scrollToEnd(posts);
        waitCount(posts, 25);
    }

    @Test
    public void aSecondAccountTapBeforeTheFirstReplyShowsOnlyTheSecondAccountsPosts() throws Exception {
        HotEventFragment hot = host(new HotEventFragment());
        RecyclerViewWithHeaderFooter posts = list(hot.getView(), R.id.refresh_recycle_view);
        waitCount(posts, 20);
        ViewGroup strip = (ViewGroup) ((ViewGroup) row(posts, 1)).getChildAt(0);
        // Both taps go out before any reply arrives. The sleep gives both replies time to return,
        // so a late reply for the second account in the strip could overwrite the list, yet only
        // the third account's six posts may show.
        strip.getChildAt(1).performClick();
        strip.getChildAt(2).performClick();
        Thread.sleep(500);
        waitCount(posts, 6);
        assertEquals("北京气象：今日要闻", text(row(posts, 3).findViewById(R.id.platform_item_title)));
    }

    @Test
    public void tabStripShowsTenAccountsThenMore() {
        // Each pair is the number of accounts and the number of strip children expected. Up to ten
        // accounts give one tab each. Above ten the strip stops at eleven children, so both 11 and
        // 14 accounts give 11.
        int[][] sizesAndTabs = {{3, 3}, {10, 10}, {11, 11}, {14, 11}};
        for (int[] c : sizesAndTabs) {
            List<PlatformHomeEntity.AccountBean.ListsBeanItem> accounts = new ArrayList<PlatformHomeEntity.AccountBean.ListsBeanItem>();
            for (int i = 0; i < c[0]; i++) {
                accounts.add(new PlatformHomeEntity.AccountBean.ListsBeanItem());
            }
            PlatformTabView tabs = new PlatformTabView(app);
            tabs.setAccounts(accounts);
            ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
            assertEquals(c[1], strip.getChildCount());
            // Index c[1] - 1 is the last child. It must carry more_icon exactly when there are
            // more than ten accounts.
            assertEquals(c[0] > 10, strip.getChildAt(c[1] - 1).findViewById(R.id.more_icon) != null);
            // an empty list hides the strip; the next non-empty one shows it again
            tabs.setAccounts(new ArrayList<PlatformHomeEntity.AccountBean.ListsBeanItem>());
            assertEquals(View.GONE, tabs.getVisibility());
            tabs.setAccounts(accounts);
            assertEquals(View.VISIBLE, tabs.getVisibility());
        }
    }

    @Test
    public void bottomLineJoinsTheNonEmptyPartsTimeFirst() {
        PlatformNewsItemBottomView view = new PlatformNewsItemBottomView(app);
        // Each row is source, type, time and the expected text. Time comes first, empty or null
        // parts are dropped and the rest are joined by two spaces, so all-empty input gives an
        // empty line.
        String[][] cases = {{"站", "文章", "10:00", "10:00  站  文章"}, {"", "文章", "10:00", "10:00  文章"},
                {"站", "", "10:00", "10:00  站"}, {"站", "文章", "", "站  文章"}, {null, null, "10:00", "10:00"},
                {"站", null, null, "站"}, {"", "", "", ""}};
        for (String[] c : cases) {
            view.bindData(c[0], c[1], c[2]);
            assertEquals(c[3], view.getText().toString());
        }
    }

    /**
     * Subscribes 302 or unsubscribes 303 through the request singleton, bypassing the screen.
     * Failures are ignored, so the wait ends only on a reply whose data is 1.
     */
    private void changeBehind(final boolean subscribe) throws Exception {
        // A one-slot array lets the anonymous subscriber hand its result to the polling condition.
        final PlatformCommon[] result = new PlatformCommon[1];
        CmsSubscriber<PlatformCommon> subscriber = new CmsSubscriber<PlatformCommon>(app) {
            @Override
            public void onSuccess(PlatformCommon common) {
                result[0] = common;
            }

            @Override
            public void onFailure(String message) {
            }
        };
        if (subscribe) {
            CTMediaCloudRequest.getInstance().subscribeOA("", "302", PlatformCommon.class, subscriber);
        } else {
            CTMediaCloudRequest.getInstance().unsubscribeOA("", "303", PlatformCommon.class, subscriber);
        }
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null && result[0].getData() == 1;
            }
        });
    }

    private void assertHighlighted(View root, int selected) {
        // Each row is a tab's text id then its bottom-line id, in tab order. The selected tab must
        // use color_961d24 with a VISIBLE line, and every other tab color_797979 with an INVISIBLE
        // line.
        int[][] tabs = {{R.id.district_financial_intermediary_text, R.id.district_bottom_line},
                {R.id.hot_events_text, R.id.hot_events_bottom_line}, {R.id.embassy_services_text, R.id.embassy_services_bottom_line}};
        for (int i = 0; i < 3; i++) {
            assertEquals(ContextCompat.getColor(app, i == selected ? R.color.color_961d24 : R.color.color_797979),
                    ((TextView) root.findViewById(tabs[i][0])).getCurrentTextColor());
            assertEquals(i == selected ? View.VISIBLE : View.INVISIBLE, root.findViewById(tabs[i][1]).getVisibility());
        }
    }

    private Intent accountIntent(String id, String name) {
        // Builds the platformAccount extra that opens the list for a known account, as opposed to
        // the area extra the map link sends.
        PlatformHomeEntity.AccountBean.ListsBeanItem account = new PlatformHomeEntity.AccountBean.ListsBeanItem();
        account.setAccount_id(id);
        account.setName(name);
        return new Intent(app, PlatformNewsListActivity.class).putExtra("platformAccount", account);
    }

    private <F extends Fragment> F host(F fragment) {
        // The fragment goes into a plain FragmentActivity's content view. commitNow attaches it at
        // once, and the idle then runs work it posted while starting.
        FragmentActivity activity = open(FragmentActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        // A fully set-up activity whose controller is kept for tearDown.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static RecyclerViewWithHeaderFooter list(View root, int id) {
        return ((PullToRefreshRecyclerView) root.findViewById(id)).getRefreshableView();
    }

    private static View row(RecyclerViewWithHeaderFooter list, int position) {
        // findViewByPosition returns only views that are laid out, so callers wait with waitCount
        // first.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void scrollToEnd(RecyclerViewWithHeaderFooter list) {
        // Jumps to the adapter's last position. The tests use this to make the list request its
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    private static void waitCount(final RecyclerViewWithHeaderFooter list, final int count) throws Exception {
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Holds only when the content count matches, rows exist and no layout is pending,
                // so a row() lookup right after sees the new rows.
                return list.getContentItemCount() == count && list.getChildCount() > 0 && !list.isLayoutRequested();
            }
        });
    }

    private static void waitText(final View view, final String text) throws Exception {
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view must be visible as well as showing the text.
                return view.getVisibility() == View.VISIBLE && text.equals(text(view));
            }
        });
    }

    private static void waitToast(final String text) throws Exception {
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
