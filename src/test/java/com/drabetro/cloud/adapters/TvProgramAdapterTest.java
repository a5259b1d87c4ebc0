/*
 * Gives the adapter one program for each status, clicks each row in turn, and checks the status
 * each tap moves to. It also checks which taps reach the adapter's listener: only those that
 * change the status.
 */
package com.drabetro.cloud.adapters;

import static com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus.*;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import com.drabetro.cloud.entities.TvLivesDetailEntity.ContentItem;
import com.drabetro.cloud.entities.TvLivesDetailEntity.TvLivesProgramStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TvProgramAdapterTest {

    @Test
    public void aTapMovesTheStatusOnAndTellsTheListenerOfChangesOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // from[i] becomes to[i]: RESERVE and RESERVED swap, ENABLE_LOOK_BACK and BACK_LIVE swap,
        // LIVE goes to LIVE_IN, and LIVE_IN and DISABLE_LOOK_BACK stay.
        TvLivesProgramStatus[] from = {RESERVE, RESERVED, ENABLE_LOOK_BACK, BACK_LIVE, LIVE, LIVE_IN, DISABLE_LOOK_BACK};
        TvLivesProgramStatus[] to = {RESERVED, RESERVE, BACK_LIVE, ENABLE_LOOK_BACK, LIVE_IN, LIVE_IN, DISABLE_LOOK_BACK};
        final List<ContentItem> heard = new ArrayList<>();
        List<ContentItem> items = new ArrayList<>();
        for (TvLivesProgramStatus status : from) {
            items.add(new ContentItem(status));
        }
        TvProgramAdapter adapter = new TvProgramAdapter();
        adapter.setData(context, items);
        adapter.setListener(new TvProgramAdapter.TvProgramAdapterListener() {
            @Override
            public void onItemClick(ContentItem program) {
                heard.add(program);
            }
        });
        ListView parent = new ListView(context);
        for (int i = 0; i < from.length; i++) {
            // Each click uses a freshly built row, so no layout is needed.
            adapter.getView(i, null, parent).performClick();
            assertEquals(to[i], items.get(i).getProgramStatus());
        }
        // Only the first five items, whose status changed, were heard; the LIVE_IN and
        // DISABLE_LOOK_BACK taps changed nothing and were not reported.
        assertEquals(items.subList(0, 5), heard);
    }
}
