package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

public class AnimationUtil {

    /**
     * Sets the transition of the activity just started or finished; type 0 is a fade.
     */
    public static void setActivityAnimation(Context context, int type) {
        // overridePendingTransition exists only on Activity, so any other context, such as the
        // application context, gets no transition.
        if (!(context instanceof Activity)) {
            return;
        }
        // Any type other than 0 uses the slide pair.
        if (type == 0) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }
}
