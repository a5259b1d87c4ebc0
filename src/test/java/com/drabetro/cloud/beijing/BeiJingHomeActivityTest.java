/*
 * Checks the home screen of BeiJingHomeActivity, whose pager adapter start returns. The first test
 * checks the five tab titles, that the first tab lists the channels from the stub file in order,
 * and that paging to the last tab leaves the platform and consult tabs set up. The second checks
 * back handling: back steps through the web history in the first tab when it can, and otherwise
 * finishes the activity.
 */
package com.drabetro.cloud.beijing;

import static com.drabetro.testsupport.CmsServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.beijing.entity.TVChannelEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.testsupport.CmsServer;
import com.wondertek.cj_yun.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BeiJingHomeActivityTest {
    /**
     * Set by start; tearDown destroys it, so each test must call start.
     */
    private ActivityController<BeiJingHomeActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    private FragmentPagerAdapter start() {
        controller = Robolectric.buildActivity(BeiJingHomeActivity.class).setup();
        return (FragmentPagerAdapter) ((ViewPager) controller.get().findViewById(R.id.home_view_pager)).getAdapter();
    }

    @Test
    public void showsFiveTabsAndTheServersChannelsAndSetsUpEveryTab() throws Exception {
        CmsServer.start();
        final FragmentPagerAdapter adapter = start();
        BeiJingHomeActivity home = controller.get();
        // The indicator's first child is the CommonNavigator, whose title container holds one view
        // per tab in order.
        LinearLayout titles = ((CommonNavigator) ((ViewGroup) home.findViewById(R.id.home_indicator)).getChildAt(0)).getTitleContainer();
        String[] names = {"视听", "广播", "点播", "平台", "问政"};
        assertEquals(names.length, titles.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) titles.getChildAt(i)).getText().toString());
        }

        // Reads stubs/server/data/tv.json relative to the working directory, so the expected
        // channels follow the stub data.
        final JSONArray server = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/data/tv.json").toPath()), "UTF-8"))
                .getJSONArray("channels");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list may not exist yet, so null means not ready.
                View list = adapter.getItem(0).getView().findViewById(R.id.channel_list_view);
                return list != null && ((ListView) list).getAdapter().getCount() == server.length();
            }
        });
        ListView channels = (ListView) adapter.getItem(0).getView().findViewById(R.id.channel_list_view);
        for (int i = 0; i < server.length(); i++) {
            assertEquals(server.getJSONObject(i).getString("channelName"),
                    ((TVChannelEntity.ChannelInfoBean) channels.getAdapter().getItem(i)).getChannelName());
        }

        // The platform and consult tabs put their first pages in place from afterViewInit.
        ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(4);
        // Idling lets the pages set up after the jump.
        shadowOf(Looper.getMainLooper()).idle();
        // The platform tab, page 3, must hold a child fragment tagged "0" with a view.
        assertNotNull(adapter.getItem(3).getChildFragmentManager().findFragmentByTag("0").getView());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.consult_container) instanceof BeiJingConsultListFragment);
    }

    @Test
    public void backGoesToTheTabThatNeedsItElseFinishes() {
        FragmentPagerAdapter adapter = start();
        BeiJingAudioVisualFragment audioVisual = (BeiJingAudioVisualFragment) adapter.getItem(0);
        ((ViewPager) audioVisual.getView().findViewById(R.id.audio_visual_view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((LinkFragment) audioVisual.getCurrentFragment()).getWebView();

        // When the web view can go back, back goes back once in it and the activity keeps running.
        shadowOf(web).setCanGoBack(true);
        controller.get().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(controller.get().isFinishing());

        // When it can't, back finishes the activity.
        shadowOf(web).setCanGoBack(false);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }
}
