/*
 * Checks three behaviours of ConsultNewsItemUtil under Robolectric: the label style chosen for
 * each status code, the detail screen and transition name chosen by politics type, and where an
 * item's bottom row lands relative to its title and picture. Each test uses a bare Activity as the
 * context. The layout test also hosts the holder's item view in a FrameLayout and uses the bind
 * helper to bind, measure and lay it out before reading view bounds. Items come from the item
 * helper, with only id, title, thumbnail and type set.
 */
package com.drabetro.cloud.consult.newsitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode measures text for real rather than with stubs, so line counts and view
 * bounds come from actual layout, which the layout test relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsultNewsItemUtilTest {

    @Test
    public void statusColourAndWordFollowTheCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The three arrays are parallel by index. Codes 9 and -1 lie outside 0 to 6 and expect the
        // same colour and word, so those codes are checked to share one fallback style.
        int[] codes = {0, 1, 2, 3, 4, 5, 6, 9, -1};
        int[] colours = {0xffff7056, 0xff961d24, 0xffffbf00, 0xffaaaaaa, 0xffff7056, 0xff961d24, 0xff961d24, 0xff999999, 0xff999999};
        String[] words = {"待审核", "已审核", "处理中", "已办结", "不予受理", "已转办", "已回复", "待处理", "待处理"};
        for (int i = 0; i < codes.length; i++) {
            TextView label = new TextView(activity);
            ConsultNewsItemUtil.setStatusStyle(activity, label, codes[i]);
            assertEquals(words[i], label.getText().toString());
            // The cast requires setStatusStyle to set a GradientDrawable background, or the test
            // fails here; the fill is compared as a full ARGB int.
            assertEquals(colours[i], ((GradientDrawable) label.getBackground()).getColor().getDefaultColor());
            // Text colour is white for each listed code.
            assertEquals(0xffffffff, label.getCurrentTextColor());
        }
    }

    @Test
    public void politicsTypeTwoOpensPoaDetailOthersTheConsultDetail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 2 is the only type mapped to POAConsultDetailActivity; types 0, 1 and 3 all expect
        // ConsultTwoDetailActivity.
        int[] types = {2, 0, 1, 3};
        Class<?>[] screens = {POAConsultDetailActivity.class, ConsultTwoDetailActivity.class,
                ConsultTwoDetailActivity.class, ConsultTwoDetailActivity.class};
        for (int i = 0; i < types.length; i++) {
            View view = new View(activity);
            // Content ids run from "70" to "73", so each iteration's intent and transition name
            // can be matched to its own item.
            ConsultNewsItemUtil.openNewsItemDetail(activity, item("7" + i, "t", "", types[i]), view);
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the launch it caused.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals("7" + i, intent.getStringExtra("contentId"));
            // The transition name is a prefix followed by the content id: i=0 expects
            // "POA_CONSULT70" and i=1 expects "CONSULT71".
            assertEquals((i == 0 ? "POA_CONSULT7" : "CONSULT7") + i, view.getTransitionName());
        }
    }

    @Test
    public void bottomRowSitsUnderTitleBesideOrUnderPicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The cast requires view type 0 to yield a ConsultNewsItemViewHolder.
        ConsultNewsItemUtil.ConsultNewsItemViewHolder holder = (ConsultNewsItemUtil.ConsultNewsItemViewHolder)
                ConsultNewsItemUtil.createViewHolder(parent, 0);
        parent.addView(holder.itemView);
        View row = holder.itemView;
        View title = row.findViewById(com.wondertek.cj_yun.R.id.consult_news_item_top);
        View pic = row.findViewById(com.wondertek.cj_yun.R.id.consult_news_item_right_pic);
        View bottom = row.findViewById(com.wondertek.cj_yun.R.id.consult_news_item_bottom);
        // density turns the expected dp gaps into pixels; for example, 25 dp at density 2 is 50
        // px.
        float dp = activity.getResources().getDisplayMetrics().density;

        // With an empty thumbnail the picture is gone and the bottom row sits exactly 25 dp under
        // the title.
        bind(holder, parent, item("1", "短标题", "", 1));
        assertEquals(View.GONE, pic.getVisibility());
        assertEquals(title.getBottom() + Math.round(25 * dp), bottom.getTop());

        // With a thumbnail and a short title, the bottom row sits right of the picture and below
        // the title, and shares the picture's bottom edge.
        bind(holder, parent, item("2", "短标题", "http://127.0.0.1/p.png", 1));
        assertEquals(View.VISIBLE, pic.getVisibility());
        assertTrue(bottom.getLeft() >= pic.getRight() && bottom.getTop() >= title.getBottom());
        assertEquals(pic.getBottom(), bottom.getBottom());

        // Three hundred characters at 1080 px wide need more than three lines, so the title is
        // capped at three lines. The bottom row then drops to 5 dp below the picture, and its
        // align-parent-bottom rule is cleared, which getRule reports as 0.
        StringBuilder longTitle = new StringBuilder();
        for (int i = 0; i < 300; i++) longTitle.append("长");
        bind(holder, parent, item("3", longTitle.toString(), "http://127.0.0.1/p.png", 1));
        assertEquals(3, ((TextView) title).getLineCount());
        assertEquals(pic.getBottom() + Math.round(5 * dp), bottom.getTop());
        assertEquals(0, ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    private static void bind(ConsultNewsItemUtil.ConsultNewsItemViewHolder holder, ViewGroup parent, ConsultNewsItem item) {
        holder.bind(item);
        // Measuring, laying out and draining the main looper twice lets any layout change posted
        // during the first pass take effect before bounds are read.
        for (int i = 0; i < 2; i++) {
            // Width is fixed at exactly 1080 px and height is unbounded; the parent is then laid
            // out at its measured height.
            parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            parent.layout(0, 0, 1080, parent.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ConsultNewsItem item(String id, String title, String thumb, int type) {
        ConsultNewsItem item = new ConsultNewsItem();
        item.setContentid(id);
        item.setTitle(title);
        item.setThumb(thumb);
        item.setPolitics_type(type);
        return item;
    }
}
