/*
 * Subclass of the player's BaseIjkVideoView that adds only a slot for the NewsDetailEntity being
 * played; playback itself is inherited.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.cloud.entities.NewsDetailEntity;
import com.zt.player.BaseIjkVideoView;

/** The app's player view; it keeps the details of what it plays. */
public class FiveNewsVideoView extends BaseIjkVideoView {
    /**
     * Null until setNewsDetailEntity is called; protected so subclasses can read it.
     */
    protected NewsDetailEntity newsDetailEntity;

    public FiveNewsVideoView(Context context) {
        super(context);
    }

    public FiveNewsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveNewsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNewsDetailEntity(NewsDetailEntity newsDetailEntity) {
        this.newsDetailEntity = newsDetailEntity;
    }
}
