/*
 * Overlay that switches between a progress indicator and a message line, and hides itself when
 * loading ends. Every visible state goes through show, which resets the failed flag. setFailLayout
 * sets the flag again afterwards, so only the failure message lets a tap reach the
 * OnFailedClickListener. The alias methods (showFailed, showEmpty, showNoData, loadSuccess and the
 * rest) all end in these same paths.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * Lies over the content and shows one of loading, failed (tap to retry) and empty; success hides it.
 * isLoading is set by startLoading and cleared only by stopLoading (or setIsLoading).
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {
    public interface OnFailedClickListener {
        void onFailedClick();
    }

    private View progressView;
    private TextView messageView;
    private boolean loading;
    private boolean failed;
    private OnFailedClickListener failedClickListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this view itself (attachToRoot true). The ids loading_progress and
        // loading_message must exist in view_loading, or the later visibility calls throw
        // NullPointerException.
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        progressView = findViewById(R.id.loading_progress);
        messageView = (TextView) findViewById(R.id.loading_message);
        // The opaque background hides what lies under the overlay. The click listener on the whole
        // view also makes it consume taps, so they do not reach that content.
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff));
        setOnClickListener(this);
    }

    public void startLoading() {
        loading = true;
        // textRes 0 is never passed to setText here, since show skips setText while progress is
        // shown.
        show(true, 0);
    }

    public void stopLoading() {
        loading = false;
        failed = false;
        // GONE also drops the overlay from layout, so the content under it gets back its space and
        // touches.
        setVisibility(GONE);
    }

    public void loadSuccess() {
        stopLoading();
    }

    public void loadFailed() {
        setFailLayout(R.string.load_failed_please_retry);
    }

    public void showFailed() {
        loadFailed();
    }

    public void showLoadFailed() {
        loadFailed();
    }

    public void loadEmpty() {
        setNoDataLayout(R.string.loading_no_data);
    }

    public void showEmpty() {
        loadEmpty();
    }

    public void showNoData() {
        loadEmpty();
    }

    public void setNoDataLayout(int textRes) {
        show(false, textRes);
    }

    public void setFailLayout(int textRes) {
        // Order matters: show clears failed, so the flag must be set after it, or retry taps would
        // be ignored.
        show(false, textRes);
        failed = true;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Only changes the flag; what is on screen stays as it is.
     */
    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadingBackground(int color) {
        setBackgroundColor(color);
    }

    public void setFailedClickListener(OnFailedClickListener listener) {
        this.failedClickListener = listener;
    }

    private void show(boolean progress, int textRes) {
        failed = false;
        setVisibility(VISIBLE);
        progressView.setVisibility(progress ? VISIBLE : GONE);
        messageView.setVisibility(progress ? GONE : VISIBLE);
        if (!progress) {
            messageView.setText(textRes);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the loading and empty states are consumed but do nothing.
        if (failed && failedClickListener != null) {
            failedClickListener.onFailedClick();
        }
    }
}
