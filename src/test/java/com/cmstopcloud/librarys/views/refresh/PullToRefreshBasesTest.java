/*
 * Drives a PullToRefreshListView at a fixed 480x800 size with synthetic touch gestures and layout
 * passes, counting listener calls. The first test checks that pull-down fires once past a
 * distance, not again until completed, and never while disabled. The second checks that load-more
 * fires once per completion while more data is flagged.
 */
package com.cmstopcloud.librarys.views.refresh;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshBasesTest {
    /**
     * Callback counts written by the listener and read by the assertions.
     */
    private int downCalls, upCalls;
    private final PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());

    {
        view.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
                downCalls++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
                upCalls++;
            }
        });
    }

    /**
     * Asks the inner list for a new layout, then measures and lays out the whole view, since the
     * load-more checks are made after layout passes.
     */
    private void layout() {
        view.getRefreshableView().requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private void drag(float distance) {
        // Down at y=100, a move to 130, a move to 100+distance, then up there; drag(40) ends at
        // y=140, and drag(100) ends at y=200.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {100, 130, 100 + distance, 100 + distance};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(0, i * 10, actions[i], 200, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pullDownPastThresholdRefreshesOnce() {
        layout();
        drag(40);
        // A 40px pull fires nothing; the 100px pull that follows fires once.
        assertEquals(0, downCalls);
        drag(100);
        assertEquals(1, downCalls);
        // A second pull before onPullDownRefreshComplete fires no second refresh.
        drag(100);
        assertEquals(1, downCalls);
        view.onPullDownRefreshComplete();
        // Once completed but disabled, a pull past the distance still fires nothing.
        view.setPullRefreshEnabled(false);
        drag(100);
        assertEquals(1, downCalls);
    }

    @Test
    public void reachingTheEndLoadsMoreOnceWhileThereIsMore() {
        view.setScrollLoadEnabled(true);
        layout();
        // With no adapter yet, a layout fires no load-more.
        assertEquals(0, upCalls);
        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        // Two passes after the three items arrive bring the count to exactly one.
        layout();
        layout();
        assertEquals(1, upCalls);
        view.onPullUpRefreshComplete();
        // Completing the load lets the next layout fire it again.
        layout();
        assertEquals(2, upCalls);
        view.onPullUpRefreshComplete();
        // Without more data, completing and laying out again fires nothing.
        view.setHasMoreData(false);
        layout();
        assertEquals(2, upCalls);
    }
}
