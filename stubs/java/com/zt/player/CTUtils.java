// Stand-in for the video player library's CTUtils: only the status bar height.
package com.zt.player;

import android.content.Context;
import android.content.res.Resources;

public class CTUtils {
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
