/*
 * Started service that plays one audio URL at a time through a MediaPlayer. Each start command
 * carrying a NewItem releases the previous player and prepares a new one asynchronously; playback
 * begins once preparation completes. The service listens on the default EventBus from onCreate to
 * onDestroy for pause and play toggles. The static currentItem lets other code see which item is
 * loaded, and it is reset to null whenever the player is released.
 */
package com.drabetro.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.drabetro.cloud.entities.EBAudioVoiceActionEntity;
import com.drabetro.cloud.entities.NewItem;

import de.greenrobot.event.EventBus;

/**
 * Plays the audio_url of the "newItem" extra; EBAudioVoiceActionEntity action 101 toggles pause and
 * play of the item in the player (currentItem).
 */
public class FiveAudioPlayService extends Service {
    public static NewItem currentItem;
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NewItem item = intent == null ? null : (NewItem) intent.getSerializableExtra("newItem");
        if (item != null) play(item);
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent.
        return START_NOT_STICKY;
    }

    private void play(NewItem item) {
        // Releasing first stops any earlier track, so at most one player exists at a time.
        release();
        currentItem = item;
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(item.getAudio_url());
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // On a bad URL or a data-source error, the player is released and currentItem returns
            // to null.
            release();
        }
    }

    /**
     * greenrobot EventBus finds this handler by its method name and calls it on the main thread.
     */
    public void onEventMainThread(EBAudioVoiceActionEntity action) {
        // Any other action is ignored, and so is a toggle when no player exists.
        if (action.getAction() != 101 || player == null) return;
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        currentItem = null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
