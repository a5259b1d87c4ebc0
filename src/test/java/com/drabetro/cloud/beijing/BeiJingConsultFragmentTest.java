/*
 * Starts BeiJingHomeActivity against the local CmsServer, moves its pager to the consult tab, and
 * waits until the consult list holds the server's 10 items with enough rows laid out. The tests
 * check row text, status and picture visibility, the detail screens that taps open, the report
 * button, and the hotline dialog. assertHighlight checks which of the two header tabs is
 * highlighted. assertPage builds the opened screen and checks the web page it loads.
 */
package com.drabetro.cloud.beijing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.drabetro.testsupport.CmsServer;
import com.wondertek.cj_yun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class BeiJingConsultFragmentTest {
    private ActivityController<BeiJingHomeActivity> home;
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        CmsServer.start();
        home = Robolectric.buildActivity(BeiJingHomeActivity.class).setup();
        activity = home.get();
        ((ViewPager) activity.findViewById(R.id.home_view_pager)).setCurrentItem(4, false);
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list = (RecyclerView) activity.findViewById(R.id.two_consult_list);
                // More than 3 children means the banner header plus at least three rows, which the
                // tests read as children 0 to 3.
                return list != null && list.getAdapter().getItemCount() == 10 && list.getChildCount() > 3;
            }
        });
    }

    @After
    public void tearDown() {
        home.destroy();
    }

    @Test
    public void latestConsultsListsServerConsultsUnderBanner() {
        // Child 0 is the header, and its first child is the banner, which must have been laid out
        // with a height.
        assertTrue(((LinearLayout) list.getChildAt(0)).getChildAt(0).getHeight() > 0);
        // Title and status text expected for rows 1 to 3, which follow the banner.
        String[][] rows = {{"小区门口路灯不亮了", "待审核"}, {"咨询新生入学材料", "已审核"}, {"公交站台破损", "处理中"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i + 1);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.consult_news_item_top)).getText().toString());
            // Only the second row has no right-hand picture.
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, row.findViewById(R.id.consult_news_item_right_pic).getVisibility());
            TextView status = (TextView) ((ViewGroup) row.findViewById(R.id.consult_news_item_bottom)).getChildAt(0);
            assertEquals(rows[i][1], status.getText().toString());
        }
    }

    @Test
    public void tappingConsultOpensItsDetailPage() {
        list.getChildAt(1).performClick();
        // The first and third rows open different detail screens, each loading its own content id.
        assertPage(shadowOf(activity).getNextStartedActivity(), ConsultTwoDetailActivity.class, "consult?contentid=5001");
        list.getChildAt(3).performClick();
        assertPage(shadowOf(activity).getNextStartedActivity(), POAConsultDetailActivity.class, "poaconsult?contentid=5003");
    }

    @Test
    public void reportOpensEditScreenAndKeepsHighlight() {
        activity.findViewById(R.id.report_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isConsult", false));
        assertPage(intent, ConsultEditTabActivity.class, "consultedit?isConsult=true");
        // Opening the report screen leaves the newest-consult tab highlighted.
        assertHighlight(false);
    }

    @Test
    public void hotlineDialogCallsWithPermissionElseAsks() {
        // With CALL_PHONE granted, confirming places an ACTION_CALL to tel:12345.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Dialog dialog = openHotline();
        dialog.findViewById(R.id.alertdialog_certain).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12345", call.getDataString());
        assertHighlight(false);

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        openHotline().findViewById(R.id.alertdialog_certain).performClick();
        // With the permission denied, the one started intent is not a call, nothing else is
        // queued, and CALL_PHONE is requested.
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(activity).getNextStartedActivity().getAction()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertHighlight(false);

        // Both the cancel button and cancelling the dialog move the highlight back.
        openHotline().findViewById(R.id.alertdialog_cancel).performClick();
        assertHighlight(false);
        openHotline().cancel();
        assertHighlight(false);
    }

    /**
     * Opens the hotline dialog and checks that it shows the number and that the hotline tab is
     * highlighted while it is open.
     */
    private Dialog openHotline() {
        activity.findViewById(R.id.dial_hot_line_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("12345", ((TextView) dialog.findViewById(R.id.alertdialog_message)).getText().toString());
        assertHighlight(true);
        return dialog;
    }

    private void assertHighlight(boolean hotline) {
        // Idles the main looper first so that posted view changes have been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hotline ? View.GONE : View.VISIBLE, activity.findViewById(R.id.newest_consult_line).getVisibility());
        assertEquals(hotline ? View.VISIBLE : View.GONE, activity.findViewById(R.id.dial_hot_line).getVisibility());
        // When the hotline is highlighted, the newest-consult underline is gone, the hotline
        // underline shows, and the two text colours swap.
        int red = 0xff961d24, grey = 0xff797979;
        assertEquals(hotline ? red : grey, ((TextView) activity.findViewById(R.id.dial_hot_line_text_view)).getCurrentTextColor());
        assertEquals(hotline ? grey : red, ((TextView) activity.findViewById(R.id.newest_consult_text_view)).getCurrentTextColor());
    }

    /**
     * Checks the target class, then really builds that activity from the intent and checks that
     * its web view's last URL ends in page/ plus the given page, before destroying it.
     */
    private static void assertPage(Intent intent, Class<?> screen, String page) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> detail = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
        WebView web = (WebView) detail.get().findViewById(R.id.link_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("page/" + page));
        detail.destroy();
    }
}
