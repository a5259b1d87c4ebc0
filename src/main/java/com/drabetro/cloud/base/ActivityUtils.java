/*
 * Gives screens the app's theme colour from resources; the home tab indicator uses it for its
 * selected tab.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.wondertek.cj_yun.R;

public class ActivityUtils {

    /** The app's highlight colour. */
    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_961d24);
    }
}
