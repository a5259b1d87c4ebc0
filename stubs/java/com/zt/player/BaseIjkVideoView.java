// Stand-in for the video player library's BaseIjkVideoView: plain, no decoding or rendering. Play state
// is kept in fields; android.media.MediaPlayer is driven when it accepts the source, its errors ignored.
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class BaseIjkVideoView extends FrameLayout implements View.OnClickListener {
    public interface FullScreenListener {
        void beforeStartFullWindow();

        void afterStartFullWindow();

        void beforeExitFullWindow();

        void afterExitFullWindow();
    }

    // mCurrentState: 0 normal, 2 playing, 5 paused, 6 completed, -1 error. playerState: 3 playing, 4 paused.
    protected int mCurrentState = 0;
    protected int playerState = 0;
    protected boolean isFullScreen;
    protected View topLayout;
    protected View bottomLayout;
    protected View backBtn;
    private TextView startBtn;
    private SeekBar seekBar;
    private View replayView;
    private FullScreenListener fullScreenListener;
    private String path;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int normalWidth;
    private int normalHeight;

    private final Runnable dismissControls = new Runnable() {
        @Override
        public void run() {
            if (playerState == 3) {
                topLayout.setVisibility(INVISIBLE);
                bottomLayout.setVisibility(INVISIBLE);
            }
        }
    };

    public BaseIjkVideoView(Context context) {
        this(context, null);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.zt_video_controls, this, true);
        topLayout = findViewById(R.id.zt_top_layout);
        bottomLayout = findViewById(R.id.zt_bottom_layout);
        backBtn = findViewById(R.id.zt_back_btn);
        startBtn = (TextView) findViewById(R.id.zt_start_btn);
        seekBar = (SeekBar) findViewById(getSeekBarId());
        replayView = inflater.inflate(getReplayViewLayoutId(), this, false);
        replayView.setId(getReplayViewLayoutId());
        replayView.setVisibility(GONE);
        addView(replayView);
        View[] clickable = {findViewById(R.id.zt_surface), backBtn, startBtn, findViewById(R.id.zt_fullscreen_btn), replayView};
        for (View v : clickable) {
            v.setOnClickListener(this);
        }
    }

    public int getSeekBarId() {
        return R.id.zt_seek_bar;
    }

    public int getReplayViewLayoutId() {
        return R.layout.zt_video_replay;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public void setVideoPath(String path) {
        releasePlayer();
        this.path = path;
        mCurrentState = 0;
        playerState = 0;
        seekBar.setProgress(0);
        replayView.setVisibility(GONE);
        updateStartBtn();
    }

    public void handleStartBtnClick() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    public void start() {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        playerState = 3;
        mCurrentState = 2;
        replayView.setVisibility(GONE);
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        prepared = true;
                        if (playerState == 3) {
                            mp.start();
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playerState = 0;
                        mCurrentState = 6;
                        seekBar.setProgress(seekBar.getMax());
                        replayView.setVisibility(VISIBLE);
                        updateStartBtn();
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        playerState = 0;
                        mCurrentState = -1;
                        updateStartBtn();
                        return true;
                    }
                });
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
            } else if (prepared) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            // No playable media here: the state above stands.
        }
        updateStartBtn();
        startDismissControlViewTimer();
    }

    public void pause() {
        playerState = 4;
        mCurrentState = 5;
        if (prepared) {
            try {
                mediaPlayer.pause();
            } catch (IllegalStateException e) {
                // not started yet
            }
        }
        updateStartBtn();
    }

    public boolean isPlaying() {
        return playerState == 3;
    }

    public void onDestroy() {
        releasePlayer();
        playerState = 0;
        mCurrentState = 0;
        removeCallbacks(dismissControls);
    }

    public void onBackPressed() {
        if (isFullScreen) {
            exitWindowFullscreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** actionBar / statusBar: true hides that bar while fullscreen. */
    public void startWindowFullscreen(boolean actionBar, boolean statusBar, int screenOrientation) {
        if (isFullScreen) {
            return;
        }
        if (fullScreenListener != null) {
            fullScreenListener.beforeStartFullWindow();
        }
        isFullScreen = true;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(screenOrientation);
            if (statusBar) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (actionBar && activity.getActionBar() != null) {
                activity.getActionBar().hide();
            }
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            normalWidth = lp.width;
            normalHeight = lp.height;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
        if (fullScreenListener != null) {
            fullScreenListener.afterStartFullWindow();
        }
    }

    public void exitWindowFullscreen(int screenOrientation) {
        if (!isFullScreen) {
            return;
        }
        if (fullScreenListener != null) {
            fullScreenListener.beforeExitFullWindow();
        }
        isFullScreen = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(screenOrientation);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = normalWidth;
            lp.height = normalHeight;
            setLayoutParams(lp);
        }
        if (fullScreenListener != null) {
            fullScreenListener.afterExitFullWindow();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zt_surface) {
            toggleNormalControlView();
            startDismissControlViewTimer();
        } else if (id == R.id.zt_back_btn) {
            onBackPressed();
        } else if (id == R.id.zt_start_btn || id == getReplayViewLayoutId()) {
            handleStartBtnClick();
        } else if (id == R.id.zt_fullscreen_btn) {
            if (isFullScreen) {
                exitWindowFullscreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                startWindowFullscreen(true, true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    protected void toggleNormalControlView() {
        int visibility = bottomLayout.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
        topLayout.setVisibility(visibility);
        bottomLayout.setVisibility(visibility);
    }

    protected void startDismissControlViewTimer() {
        removeCallbacks(dismissControls);
        postDelayed(dismissControls, 3000);
    }

    private void updateStartBtn() {
        startBtn.setText(isPlaying() ? R.string.zt_pause : R.string.zt_play);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
