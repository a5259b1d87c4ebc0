/*
 * Checks SlideNewsView. Null data hides the view. Binding a list of two titled items shows the
 * view with one pager page per item, a title that follows the current page, and tap positions
 * passed to the OnSlideClickListener.
 */
package com.drabetro.cloud.views;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.OnSlideClickListener;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlideNewsViewTest {

    @Test
    public void showsOnePagePerItemWithItsTitleAndReportsTheTappedPage() {
        SlideNewsView view = new SlideNewsView(RuntimeEnvironment.getApplication());
        // Binding null is expected to hide the view rather than throw.
        view.bindData(null);
        assertEquals(View.GONE, view.getVisibility());

        // Records each position the listener receives, in order.
        final List<Integer> taps = new ArrayList<>();
        view.setSingleTouchListener(new OnSlideClickListener() {
            @Override
            public void onSlideClick(int position) {
                taps.add(position);
            }
        });
        SlideNewsEntity entity = new SlideNewsEntity();
        entity.setLists(Arrays.asList(item("first"), item("second")));
        view.bindData(entity);

        ViewPager pager = (ViewPager) view.findViewById(R.id.slide_view_pager);
        TextView title = (TextView) view.findViewById(R.id.slide_title);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // Before any page change, the title shows the first item.
        assertEquals("first", title.getText().toString());
        pager.setCurrentItem(1);
        // The title is checked right after setCurrentItem with no looper idle, so it must change
        // within that call.
        assertEquals("second", title.getText().toString());
        ((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        // Clicking the view built for page 1 reports position 1, and reports it exactly once.
        assertEquals(Arrays.asList(1), taps);
    }

    private static NewItem item(String title) {
        NewItem item = new NewItem();
        item.setTitle(title);
        return item;
    }
}
