/*
 * Builds and binds the list rows for consult news items, and opens the matching detail screen when
 * a row is tapped. Rows are inflated from one layout and wrapped in ConsultNewsItemViewHolder. Its
 * bind fills the top, picture and bottom sub-views, then places the bottom view according to
 * whether the item has a thumbnail and how many lines the title takes. The status helpers turn a
 * numeric code into a label and a colored background on a TextView. setStatusStyle takes its label
 * from getStatusText, so both switches must change together when codes are added.
 */
package com.drabetro.cloud.consult.newsitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.cloud.consult.view.ConsultNewsItemBottomView;
import com.drabetro.cloud.consult.view.ConsultNewsItemTopView;
import com.drabetro.cloud.helper.ItemClickHelper;
import com.drabetro.cloud.politicalofficialaccount.activity.POAConsultDetailActivity;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class ConsultNewsItemUtil {

    /**
     * Inflates with a null parent, so the layout root's layout_* attributes are dropped and the
     * caller must give layout params when adding the view.
     */
    public static View createNewsItemView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.consult_view_news_item_right, null);
    }

    /**
     * Inflates against the parent without attaching, which keeps the root's layout params for the
     * RecyclerView to attach later. Every viewType gets the same layout.
     */
    public static RecyclerViewWithHeaderFooter.HeaderFooterViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consult_view_news_item_right, parent, false);
        return new ConsultNewsItemViewHolder(view);
    }

    /**
     * The holder must come from createViewHolder; any other HeaderFooterViewHolder fails the cast
     * with a ClassCastException.
     */
    public static void bindViewHolder(RecyclerViewWithHeaderFooter.HeaderFooterViewHolder viewHolder, ConsultNewsItem item) {
        ((ConsultNewsItemViewHolder) viewHolder).bind(item);
    }

    /**
     * A politics_type of 2 routes to POAConsultDetailActivity with transition name "POA_CONSULT"
     * plus the content id, so content id 15 gives "POA_CONSULT15". Any other value routes to
     * ConsultTwoDetailActivity with "CONSULT15". Either screen receives only the content id, under
     * the extra key "contentId".
     */
    public static void openNewsItemDetail(Context context, ConsultNewsItem item, View view) {
        Intent intent;
        if (item.getPolitics_type() == 2) {
            String transitionName = "POA_CONSULT" + item.getContentid();
            ItemClickHelper.onItemClick(context, view, transitionName);
            intent = new Intent(context, POAConsultDetailActivity.class);
        } else {
            String transitionName = "CONSULT" + item.getContentid();
            ItemClickHelper.onItemClick(context, view, transitionName);
            intent = new Intent(context, ConsultTwoDetailActivity.class);
        }
        intent.putExtra("contentId", item.getContentid());
        context.startActivity(intent);
        AnimationUtil.setActivityAnimation(context, 0);
    }


    /**
     * Colors are shared by groups: 0 and 4, then 1, 5 and 6, while 2 and 3 each have their own.
     * Any other code, negatives included, falls to color_999999 from the player library's
     * resources. Both color arguments always get the same value, and the text is always set to
     * color_ffffff.
     */
    public static void setStatusStyle(Context context, TextView statusText, int statusCode) {
        String status = getStatusText(context, statusCode);
        int solidColors = 0;
        int gradientColors = 0;
        switch (statusCode) {
            case 0:
            case 4:
                gradientColors = context.getResources().getColor(R.color.color_ff7056);
                solidColors = context.getResources().getColor(R.color.color_ff7056);
                break;
            case 1:
            case 5:
            case 6:
                gradientColors = context.getResources().getColor(R.color.color_961d24);
                solidColors = context.getResources().getColor(R.color.color_961d24);
                break;
            case 2:
                //处理中
                gradientColors = context.getResources().getColor(R.color.color_ffbf00);
                solidColors = context.getResources().getColor(R.color.color_ffbf00);
                break;
            case 3:
                //已办结
                gradientColors = context.getResources().getColor(R.color.color_aaaaaa);
                solidColors = context.getResources().getColor(R.color.color_aaaaaa);
                break;
            default:
                gradientColors = context.getResources().getColor(com.zt.player.R.color.color_999999);
                solidColors = context.getResources().getColor(com.zt.player.R.color.color_999999);
                break;
        }
        //设置状态样式
        statusText.setBackgroundDrawable(ShapeUtils.createRectangleGradientDrawableWithBorder(context.getResources().getDimension(R.dimen.DIMEN_1DP), solidColors, gradientColors, (int) context.getResources().getDimension(R.dimen.DIMEN_D5P)));
        statusText.setText(status);
        statusText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
    }

    /**
     * Codes 0 through 6 each map to their own string; any other value, such as 7 or -1, returns
     * pending_treatment.
     */
    public static String getStatusText(Context context, int statusCode) {
        String status;
        switch (statusCode) {
            case 0:
                status = context.getString(R.string.pending_audit);
                break;
            case 1:
                status = context.getString(R.string.have_audit);
                break;
            case 2:
                status = context.getString(R.string.in_process);
                break;
            case 3:
                status = context.getString(R.string.poa_consult_finished);
                break;
            case 4:
                status = context.getString(R.string.deal_not);
                break;
            case 5:
                status = context.getString(R.string.poa_consult_transferred);
                break;
            case 6:
                status = context.getString(R.string.have_reply);
                break;
            default:
                status = context.getString(R.string.pending_treatment);
                break;
        }
        return status;
    }


    public static class ConsultNewsItemViewHolder extends RecyclerViewWithHeaderFooter.HeaderFooterViewHolder {
        private ConsultNewsItemTopView topView;
        private FiveNewsItemCenterView rightPicView;
        private ConsultNewsItemBottomView bottomView;

        public ConsultNewsItemViewHolder(View itemView) {
            super(itemView);
            topView = (ConsultNewsItemTopView) itemView.findViewById(R.id.consult_news_item_top);
            rightPicView = (FiveNewsItemCenterView) itemView.findViewById(R.id.consult_news_item_right_pic);
            bottomView = (ConsultNewsItemBottomView) itemView.findViewById(R.id.consult_news_item_bottom);
        }

        /**
         * Rows are recycled, so each branch clears the rules the other branch sets. Without those
         * resets, a row that once showed a thumbnail would keep its RIGHT_OF or
         * ALIGN_PARENT_BOTTOM rule after being rebound to an item without one. params is the live
         * object from getLayoutParams and is edited in place.
         */
        public void bind(ConsultNewsItem item) {
            topView.bindData(item);
            rightPicView.bindData(null, item, this);
            bottomView.bindData(item, this);
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView
                    .getLayoutParams();
            // With no thumbnail, the bottom view sits 25dp below the top view.
            if (TextUtils.isEmpty(item.getThumb())) {
                params.topMargin = bottomView.getResources().getDimensionPixelSize(R.dimen.DIMEN_25DP);
                params.addRule(RelativeLayout.BELOW, R.id.consult_news_item_top);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.RIGHT_OF, 0);
            } else {
                // Placement depends on the title's line count, known only after layout
                topView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a two-line title puts the bottom view beside the picture,
                        // pinned to the parent's bottom. A title of three or more lines drops it
                        // 5dp below the picture instead.
                        if (topView.getLineCount() < 3) {
                            params.addRule(RelativeLayout.BELOW, 0);
                            params.addRule(RelativeLayout.RIGHT_OF, R.id.consult_news_item_right_pic);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        } else {
                            params.addRule(RelativeLayout.RIGHT_OF, 0);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                            params.topMargin = bottomView.getResources().getDimensionPixelSize(R.dimen.DIMEN_5DP);
                            params.addRule(RelativeLayout.BELOW, R.id.consult_news_item_right_pic);
                        }
                        // Reapplies the edited params so the new rules take effect in a fresh
                        // layout pass.
                        bottomView.setLayoutParams(params);
                    }
                });
            }
            // In the thumbnail case this runs before the posted check. Until that check runs, the
            // row lays out with whatever rules the params already held.
            bottomView.setLayoutParams(params);
            bottomView.setVisibility(View.VISIBLE);
        }
    }
}
