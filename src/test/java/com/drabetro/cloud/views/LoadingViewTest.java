/*
 * Checks LoadingView's click and visibility rules across its states. While loading and in the
 * no-data state a click does nothing, in the failed state each click reaches the
 * OnFailedClickListener, and loadSuccess hides the view so that clicks stop counting. The message
 * TextView is looked up by id to check the text each state shows.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void onlyTheFailedStateCallsTheListenerAndSuccessHides() {
        LoadingView view = new LoadingView(RuntimeEnvironment.getApplication());
        TextView message = (TextView) view.findViewById(R.id.loading_message);
        // A one-element array lets the anonymous listener raise a counter that the test reads.
        final int[] clicks = {0};
        view.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                clicks[0]++;
            }
        });

        view.startLoading();
        // A click while loading must not count.
        view.performClick();
        view.setNoDataLayout(R.string.no_program_list);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("暂无节目单", message.getText().toString());
        view.performClick();
        assertEquals(0, clicks[0]);

        view.setFailLayout(R.string.load_failed_please_retry);
        assertEquals("加载失败，请重试", message.getText().toString());
        view.performClick();
        // Exactly one count after a single click shows the failed state delivers each click once.
        assertEquals(1, clicks[0]);

        view.loadSuccess();
        assertEquals(View.GONE, view.getVisibility());
        view.performClick();
        // After loadSuccess the count stays at 1.
        assertEquals(1, clicks[0]);
    }
}
