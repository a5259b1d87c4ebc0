/*
 * Wraps a two-item BaseRecyclerAdapter in a RecyclerViewWithHeaderFooter with one header added
 * before setAdapter, one after, and one footer. After a layout it checks that the children run
 * header, header, content, content, footer, and that a click reports the content position rather
 * than the view position.
 */
package com.cmstopcloud.librarys.views.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.adapter.OnItemClickListener;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewWithHeaderFooterTest {
    /**
     * Stays -1 until the click listener runs.
     */
    private int clicked = -1;

    @Test
    public void headersAndFootersWrapTheContentPositions() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(context);
        View header1 = new View(context), header2 = new View(context), footer = new View(context);
        recyclerView.addHeaderView(header1);
        // The content holders are bare TextViews filled from the adapter's list on bind.
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(context) {
            @Override
            public RecyclerViewWithHeaderFooter.HeaderFooterViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
                final TextView text = new TextView(context);
                return new RecyclerViewWithHeaderFooter.BaseViewHolder(text) {
                    @Override
                    public void bindItem(int position) {
                        text.setText(list.get(position));
                    }
                };
            }

            @Override
            public int getContentItemCount() {
                // A null list counts as no content rows.
                return list == null ? 0 : list.size();
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                clicked = position;
            }
        });
        recyclerView.setAdapter(adapter);
        // Headers added after setAdapter still go in, after the earlier header.
        recyclerView.addHeaderView(header2);
        recyclerView.addFooterView(footer);
        adapter.setData(Arrays.asList("x", "y"));
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        // Two headers, two items and one footer make 5 children.
        assertEquals(5, recyclerView.getChildCount());
        assertSame(header1, recyclerView.getChildAt(0));
        assertSame(header2, recyclerView.getChildAt(1));
        assertEquals("x", ((TextView) recyclerView.getChildAt(2)).getText().toString());
        assertEquals("y", ((TextView) recyclerView.getChildAt(3)).getText().toString());
        assertSame(footer, recyclerView.getChildAt(4));
        // Child 3 is "y"; two headers come before it, so the listener gets content position 3 - 2
        // = 1.
        recyclerView.getChildAt(3).performClick();
        assertEquals(1, clicked);
    }
}
