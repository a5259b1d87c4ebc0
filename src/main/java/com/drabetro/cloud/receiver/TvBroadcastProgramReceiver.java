/*
 * Posts a notification when a reserved program starts. Intents with any action other than
 * ACTION_TIMER are ignored. The channel is parsed from the JSON "itemEntity" extra, and its name
 * becomes the notification title above a fixed text. On Android 8 and later, a notification
 * channel is registered first, because the platform requires one there.
 */
package com.drabetro.cloud.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.wondertek.cj_yun.R;

/**
 * Fires at the start of a reserved program (alarm set by TvBroadcastListController) and tells the
 * user with a notification.
 */
public class TvBroadcastProgramReceiver extends BroadcastReceiver {
    public static final String ACTION_TIMER = "com.drabetro.cloud.receiver.TvBroadcastProgramReceiver.TV_BROADCAST_TIMER";
    private static final String CHANNEL_ID = "tv_reservation";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_TIMER.equals(intent.getAction())) return;
        TvBroadcastItemEntity channel = JSON.parseObject(intent.getStringExtra("itemEntity"), TvBroadcastItemEntity.class);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not add a second one, so repeating this
            // on every broadcast does no harm.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.tv_reservation_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.icon_audio)
                .setContentTitle(channel == null ? "" : channel.getName())
                .setContentText(context.getString(R.string.tv_reservation_starts))
                .setAutoCancel(true);
        // The notification id is the hash of the intent's data URI. Alarms with different data
        // therefore show separate notifications, while a repeat for the same data replaces the
        // earlier one. An intent without data hashes the string "null".
        manager.notify(String.valueOf(intent.getData()).hashCode(), builder.build());
    }
}
