/*
 * Adjusts FiveNewsVideoView's controls. After the base click handling, clicks keep the top bar
 * visible and restart the auto-hide timer unless the replay view was tapped. The back button is
 * shown on entering fullscreen and hidden on leaving it. Toggling the controls makes the top bar
 * and, only in fullscreen, the back button follow the bottom bar.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.cloud.views.FiveNewsVideoView;

public class VideoPlayView extends FiveNewsVideoView {
    public VideoPlayView(Context context) {
        super(context);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // In player state 3, both bars are forced visible after the base handling.
        if (playerState == 3) {
            bottomLayout.setVisibility(VISIBLE);
            topLayout.setVisibility(VISIBLE);
        }
        // Tapping the replay view does not restart the dismiss timer.
        if (v.getId() != getReplayViewLayoutId()) {
            startDismissControlViewTimer();
        }
        topLayout.setVisibility(VISIBLE);
    }

    @Override
    public void startWindowFullscreen(boolean actionBar, boolean statusBar, int screenOrientation) {
        super.startWindowFullscreen(actionBar, statusBar, screenOrientation);
        backBtn.setVisibility(VISIBLE);
    }

    @Override
    public void exitWindowFullscreen(int screenOrientation) {
        super.exitWindowFullscreen(screenOrientation);
        backBtn.setVisibility(GONE);
    }

    @Override
    protected void toggleNormalControlView() {
        // States 0 and -1 leave the controls untouched.
        if (mCurrentState == 0 || mCurrentState == -1) {
            return;
        }
        // The bottom bar flips between VISIBLE and INVISIBLE; a GONE bar is not INVISIBLE, so it
        // becomes INVISIBLE.
        bottomLayout.setVisibility(bottomLayout.getVisibility() == INVISIBLE ? View.VISIBLE : View.INVISIBLE);
        topLayout.setVisibility(bottomLayout.getVisibility());
        // The back button mirrors the bars only in fullscreen and stays GONE otherwise.
        if (isFullScreen) {
            backBtn.setVisibility(bottomLayout.getVisibility());
        } else {
            backBtn.setVisibility(GONE);
        }
    }
}
