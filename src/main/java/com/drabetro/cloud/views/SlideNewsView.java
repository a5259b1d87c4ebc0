/*
 * Banner carousel. bindData keeps the item list and gives the ViewPager an adapter that builds one
 * image page per item on demand. A page-change listener set up at construction keeps the title
 * below in step with the current page. Subclasses can change the layout through getLayoutId and
 * the page views through createImageView. Taps on a page report its position to the
 * OnSlideClickListener read at tap time, so a listener set after binding still works.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.OnSlideClickListener;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * Slides: one page per item showing its picture, the current item's title below it. The layout from
 * getLayoutId() holds a ViewPager slide_view_pager and a TextView slide_title.
 */
public class SlideNewsView extends RelativeLayout {
    protected Context mContext;
    protected int mScreenWidth;
    protected ViewPager mViewPager;
    private TextView titleView;
    /**
     * The list from the last non-empty bindData. showTitle reads it; page events cannot arrive
     * before it is set, because the pager has no adapter until then.
     */
    private List<NewItem> news;
    private OnSlideClickListener slideClickListener;

    public SlideNewsView(Context context) {
        super(context);
        setupViews(context);
    }

    public SlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public SlideNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    /**
     * Runs from each constructor before subclass fields are initialised, so overrides of
     * getLayoutId or setupViews must not rely on those fields.
     */
    protected void setupViews(Context context) {
        mContext = context;
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mViewPager = (ViewPager) findViewById(R.id.slide_view_pager);
        titleView = (TextView) findViewById(R.id.slide_title);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    protected ImageView createImageView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected int getLayoutId() {
        return R.layout.view_slide_news;
    }

    /** No items (or null) hides the view. */
    public void bindData(SlideNewsEntity entity) {
        // Hiding on empty input leaves any earlier adapter and list in place.
        if (entity == null || entity.getLists() == null || entity.getLists().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        news = entity.getLists();
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return news.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = createImageView();
                ImageLoaderUtils.display(news.get(position).getThumb(), imageView, ImageOptionsUtils.getListOptions(7));
                // position is final and captured per page, so each click reports the item that
                // page was built for.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (slideClickListener != null) {
                            slideClickListener.onSlideClick(position);
                        }
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page the pager has dropped; the page is rebuilt and its image reloaded
                // if it comes back.
                container.removeView((View) object);
            }
        });
        // A new adapter starts at page 0 without firing onPageSelected, so the first title is set
        // here.
        showTitle(0);
    }

    public void setSingleTouchListener(OnSlideClickListener listener) {
        this.slideClickListener = listener;
    }

    private void showTitle(int position) {
        String title = news.get(position).getTitle();
        titleView.setText(title);
        // An empty or null title hides the text view instead of leaving an empty strip.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }
}
