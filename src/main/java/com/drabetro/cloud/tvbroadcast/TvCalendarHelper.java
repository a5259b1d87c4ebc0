/*
 * Keeps reservations in private SharedPreferences as one string set per channel, keyed by the
 * channel id, with start times stored as decimal strings. save and remove read a copy of the set,
 * change it and write it back. queryCalendarStates reports the set to a Handler as a message.
 */
package com.drabetro.cloud.tvbroadcast;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Reserved programs, kept per channel as the set of their start times (seconds).
 */
public class TvCalendarHelper {
    private static final String PREFS = "tv_reservations";

    /**
     * Sends message 101 with a HashMap of the channel's reserved start times (all true).
     */
    public static void queryCalendarStates(Context context, int channelId, Handler handler) {
        // Only reserved times appear as keys, so a missing key means the program is not reserved.
        HashMap<Long, Boolean> states = new HashMap<>();
        for (String start : reserved(context, channelId)) {
            states.put(Long.parseLong(start), true);
        }
        handler.obtainMessage(101, states).sendToTarget();
    }

    public static void saveReservation(Context context, int channelId, long starttime) {
        Set<String> set = reserved(context, channelId);
        // Saving a time that is already present leaves the set unchanged.
        set.add(String.valueOf(starttime));
        prefs(context).edit().putStringSet(String.valueOf(channelId), set).apply();
    }

    public static void removeReservation(Context context, int channelId, long starttime) {
        Set<String> set = reserved(context, channelId);
        set.remove(String.valueOf(starttime));
        prefs(context).edit().putStringSet(String.valueOf(channelId), set).apply();
    }

    private static Set<String> reserved(Context context, int channelId) {
        // The stored set is copied because SharedPreferences does not allow changing the set that
        // getStringSet returns. Edits go to the copy, which is then written back whole.
        return new HashSet<>(prefs(context).getStringSet(String.valueOf(channelId), new HashSet<String>()));
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so a call from any Context reaches the same preferences
        // file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
