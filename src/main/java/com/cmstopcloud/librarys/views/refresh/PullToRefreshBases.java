/*
 * Implements pull-to-refresh by taking over touch events. onInterceptTouchEvent records the down
 * point and claims the gesture once a downward move beyond the touch slop starts while the content
 * is at its top. onTouchEvent then updates a text header and, on release past the threshold, marks
 * the view refreshing and calls the listener. Pull-up loading is driven instead by subclasses
 * calling onContentScrolled. The refreshing and loadingMore flags block repeat triggers until the
 * caller reports completion through onPullDownRefreshComplete, onPullUpRefreshComplete or
 * onRefreshComplete.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * A vertical layout holding a refreshable view under a state header. Dragging down past
 * {@link #PULL_THRESHOLD_DP} while the content is at its top and releasing starts a pull-down
 * refresh; reaching the end with scroll-load on and more data starts a pull-up load.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {
    /**
     * Drag distance, in dp, at which a release starts a refresh; it is also the header's height.
     */
    public static final int PULL_THRESHOLD_DP = 60;

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    /**
     * PULL_THRESHOLD_DP in pixels; at density 3.0 it is 180.
     */
    private final int threshold;
    /**
     * Minimum move in pixels before a drag counts as a pull, so taps and small jitters still reach
     * the content.
     */
    private final int touchSlop;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean scrollLoadEnabled = false;
    private boolean hasMoreData = true;
    /**
     * pullingDown means this layout owns the current gesture; refreshing holds from a started
     * pull-down until completion is reported; loadingMore does the same for pull-up loading.
     */
    private boolean pullingDown;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private CharSequence lastUpdatedLabel;

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        headerView.setTextSize(12);
        headerView.setVisibility(GONE);
        // The header takes a fixed, threshold-tall slot above the content and stays GONE until a
        // pull shows it.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
        // The content is created by the subclass during this base constructor, so
        // createRefreshableView runs before the subclass's own field initialisers.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the content fill whatever space the header leaves.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the last content item is visible.
     */
    protected abstract boolean isReadyForPullUp();

    protected boolean isReadyForPullDown() {
        // canScrollVertically(-1) is false only when the content cannot scroll further up, that
        // is, when it shows its top.
        return !refreshableView.canScrollVertically(-1);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    /**
     * Once this is false, reaching the end of the content no longer asks the listener for more.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Shown under the state text in the header; a null or empty label shows the state alone.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    /**
     * Must be called when a pull-down refresh finishes; until then canPullDown is false and no new
     * pull can start.
     */
    public void onPullDownRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        // Until this is called, onContentScrolled starts no further load.
        loadingMore = false;
    }

    public void onRefreshComplete() {
        onPullDownRefreshComplete();
        onPullUpRefreshComplete();
    }

    /**
     * Called by subclasses when their content scrolled or was laid out.
     */
    protected void onContentScrolled() {
        // All five conditions must hold; loadingMore is set before the callback, so scroll events
        // arriving during the load do not call the listener again.
        if (scrollLoadEnabled && hasMoreData && !loadingMore && listener != null && isReadyForPullUp()) {
            loadingMore = true;
            listener.onPullUpToRefresh(this);
        }
    }

    private boolean canPullDown() {
        return pullRefreshEnabled && !refreshing && isReadyForPullDown();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A new gesture resets the pull state; returning false lets the child still get the down
        // event, so it can scroll or be tapped.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullingDown = false;
            return false;
        }
        // Only a downward move beyond the slop counts: with a 24 px slop, a 30 px move at the top
        // starts a pull and a 10 px move does not.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pullingDown
                && ev.getY() - downY > touchSlop && canPullDown()) {
            pullingDown = true;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent instead of the
        // child.
        return pullingDown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Distance from the down point, positive when the finger has moved down.
        float distance = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Reached when no child consumed the down event, for example over empty space; the
                // layout then claims the gesture only if a pull may start.
                pullingDown = canPullDown();
                return pullingDown;
            case MotionEvent.ACTION_MOVE:
                if (pullingDown) {
                    // With a 180 px threshold, 150 px shows the lib_pull_to_refresh state and 200
                    // px shows the lib_release_to_refresh state.
                    showHeader(distance >= threshold ? R.string.lib_release_to_refresh : R.string.lib_pull_to_refresh);
                }
                return pullingDown;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pullingDown) {
                    return false;
                }
                pullingDown = false;
                // Only a real release at or past the threshold refreshes; a cancel or a shorter
                // release just hides the header. refreshing is set before the listener runs, so a
                // listener that completes at once still leaves the flag cleared.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold) {
                    refreshing = true;
                    showHeader(R.string.lib_refreshing);
                    if (listener != null) {
                        listener.onPullDownToRefresh(this);
                    }
                } else {
                    headerView.setVisibility(GONE);
                }
                return true;
            default:
                return pullingDown;
        }
    }

    private void showHeader(int stateRes) {
        String state = getResources().getString(stateRes);
        // The header shows the state on one line and, when a label is set, the last-updated label
        // on a second line.
        headerView.setText(TextUtils.isEmpty(lastUpdatedLabel) ? state : state + "\n" + lastUpdatedLabel);
        headerView.setVisibility(VISIBLE);
    }
}
