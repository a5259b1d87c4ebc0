/*
 * Module block with a category header, a grid of videos and a refresh control. bindData fills the
 * header and builds a new adapter over the bucket's list, taking wide mode from the last
 * setBigView call, so setBigView must come first for the two to match. The refresh control
 * reorders that list at random and redraws. Tapping any grid cell opens the demand video detail
 * screen. Subclasses override init to change the header after the shared layout is built.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.beijing.entity.VideoDemandEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.views.ScrollViewGridView;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

import java.util.Collections;
import java.util.List;

public class VideoDemandModuleView extends RelativeLayout implements AdapterView.OnItemClickListener {

    protected int spacing;
    protected int smallSpacing;
    protected ImageView categoryIcon;
    protected TextView categoryName;
    protected ScrollViewGridView gridView;
    protected TextView refreshIcon;
    protected VideoDemandAdapter adapter;
    protected List<VideoDemandEntity.ListsBean.VideoDemandBean> videos;
    protected View refreshLayout;
    protected boolean bigView;

    public VideoDemandModuleView(Context context) {
        this(context, null);
    }

    public VideoDemandModuleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDemandModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called during construction, so an override runs before its own class's field initializers.
     */
    protected void init(final Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_13DP);
        smallSpacing = context.getResources().getDimensionPixelSize(R.dimen.DIMEN_4DP);
        inflate(context, R.layout.video_on_demand_module_view, this);
        categoryIcon = (ImageView) findViewById(R.id.category_icon);
        categoryName = (TextView) findViewById(R.id.category_name_view);
        gridView = (ScrollViewGridView) findViewById(R.id.video_module_grid_view);
        gridView.setOnItemClickListener(this);
        refreshIcon = (TextView) findViewById(R.id.refresh_icon);
        BgTool.setTextColorAndIcon(context, refreshIcon, R.string.text_icon_refresh, R.color.color_9a9a9a, true);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on bindData having run first, because bindData sets both videos and
                // adapter.
                Collections.shuffle(videos);
                adapter.notifyDataSetChanged();
            }
        });

        refreshLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_6DP), ContextCompat.getColor(context, R.color.color_f4f4f4)));
    }

    /**
     * One column for the big layout and three otherwise. This changes only the grid; the adapter's
     * wide mode is read from bigView in bindData.
     */
    public void setBigView(boolean bigView) {
        this.bigView = bigView;
        if (this.bigView) {
            gridView.setNumColumns(1);
        } else {
            gridView.setNumColumns(3);
        }
    }

    public void bindData(VideoDemandEntity.ListsBean listsBean) {
        // A null bucket leaves the header, grid and adapter as they were.
        if (listsBean == null) {
            return;
        }
        categoryName.setText(listsBean.getTitle());
        // An empty icon URL keeps whatever icon is already shown, such as one a subclass set in
        // init.
        if (!TextUtils.isEmpty(listsBean.getIcon())) {
            ImageLoaderUtils.displayImage(listsBean.getIcon(), categoryIcon, ImageOptionsUtils.getListOptions(7));
        }
        adapter = new VideoDemandAdapter(getContext());
        adapter.setWideMode(bigView);
        adapter.setColumnSpacing(smallSpacing);
        adapter.setSpacing(spacing);
        videos = listsBean.getList();
        adapter.setData(getContext(), videos);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every cell opens the same screen; the clicked position and video are not put in the
        // intent.
        Intent intent = new Intent(getContext(), DemandVideoDetailActivity.class);
        getContext().startActivity(intent);
    }
}
