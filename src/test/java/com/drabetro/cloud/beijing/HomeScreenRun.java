/*
 * Starts CmsServer, runs the home activity through a full Robolectric setup and polls until both
 * its channel list and its program list hold rows. It then gives the window a fixed size and walks
 * the view tree, writing each visible text as an indented outline to standard output. Finally it
 * winds the activity down and stops the server.
 */
package com.drabetro.cloud.beijing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.testsupport.CmsServer;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The app's start under Robolectric (scripts/start.sh): starts the CMS server stand-in, launches the
 * home screen and prints what it shows once its first tab has loaded. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenRun {

    @Test
    public void run() throws Exception {
        CmsServer.start();
        ActivityController<BeiJingHomeActivity> controller = Robolectric.buildActivity(BeiJingHomeActivity.class).setup();
        final View root = controller.get().getWindow().getDecorView();
        // The condition is polled until it holds. Only channels is null-checked, so
        // program_content must be in the layout whenever channel_list_view is.
        CmsServer.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView channels = (ListView) root.findViewById(R.id.channel_list_view);
                PullToRefreshListView programs = (PullToRefreshListView) root.findViewById(R.id.program_content);
                return channels != null && channels.getCount() > 0 && programs.getRefreshableView().getCount() > 0;
            }
        });
        // An exact 1080 by 1920 measure and layout give every view real bounds, which the
        // visibility test in print relies on.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder("== Home screen ==\n");
        print(root, "", out);
        System.out.println(out);
        // Shutdown runs in reverse of start-up: the activity goes through pause, stop and destroy
        // before the server is stopped.
        controller.pause().stop().destroy();
        CmsServer.stop();
    }

    /**
     * Depth-first walk. A view that is not shown, or has no visible area, is skipped with its
     * whole subtree. Non-empty TextView text goes on its own line, and only a ListView's children
     * get two more spaces of indent, so list rows stand out under their list.
     */
    private static void print(View view, String indent, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), view instanceof ListView ? indent + "  " : indent, out);
            }
        }
    }
}
