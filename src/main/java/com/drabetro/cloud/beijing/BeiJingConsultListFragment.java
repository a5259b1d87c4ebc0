/*
 * Adapts TwoConsultListFragment for this screen. It hides topLayout once the parent's setup has
 * run, and supplies its own banner as a list header: a fixed image plus a thin divider.
 */
package com.drabetro.cloud.beijing;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drabetro.cloud.consult.fragment.TwoConsultListFragment;
import com.drabetro.cloud.utils.ScreenUtils;
import com.wondertek.cj_yun.R;

public class BeiJingConsultListFragment extends TwoConsultListFragment{

    @Override
    protected void afterViewInit() {
        // The parent's setup runs first, and topLayout is hidden after it.
        super.afterViewInit();
        topLayout.setVisibility(View.GONE);
    }

    @Override
    protected void addBanner() {
        int margin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        ImageView imageView = new ImageView(currentActivity);
        imageView.setImageResource(R.drawable.consult_banner);
        LinearLayout linearLayout = new LinearLayout(currentActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        // The banner fills the screen width minus both margins, at 16:9. With a 45 px margin, a
        // 1080 px screen gives 990 px wide and 990 * 9 / 16 = 556 px tall, with the fraction
        // dropped.
        layoutParams.width = ScreenUtils.getScreenWidth(currentActivity) - 2 * margin;
        layoutParams.height = layoutParams.width * 9 / 16;
        imageView.setLayoutParams(layoutParams);

        View split_view = new View(currentActivity);
        split_view.setBackgroundColor(ContextCompat.getColor(currentActivity, R.color.color_1aa9a9a9));
        // A one-line divider under the banner, inset by the same side margins and spaced from it
        // by a top margin.
        LinearLayout.LayoutParams split_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.DIMEN_1DP));
        split_layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        split_layoutParams.leftMargin = margin;
        split_layoutParams.rightMargin = margin;
        split_view.setLayoutParams(split_layoutParams);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(imageView);
        linearLayout.addView(split_view);
        // As a list header, the banner scrolls with the rows. It also takes the first item
        // position, ahead of the data rows.
        listView.addHeaderView(linearLayout);

    }
}
