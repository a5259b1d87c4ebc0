/*
 * Reads the status bar and navigation bar heights in pixels by looking up the framework's dimen
 * resources by name.
 */
package com.drabetro.cloud.tvbroadcast;

import android.content.Context;
import android.content.res.Resources;

/**
 * System bar heights from the framework's dimens; 0 where the system has none.
 */
public class NavigationBarUtils {

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimen(context, "status_bar_height");
    }

    private static int systemDimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the framework has no resource of that name, which leads to
        // a height of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
