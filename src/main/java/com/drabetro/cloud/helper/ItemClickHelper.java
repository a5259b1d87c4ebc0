package com.drabetro.cloud.helper;

import android.content.Context;
import android.view.View;

public class ItemClickHelper {

    /** Names the tapped view for the shared-element transition into the detail screen. */
    public static void onItemClick(Context context, View view, String transitionName) {
        // The name must equal the one the detail screen gives its shared view, or the transition
        // has nothing to match.
        view.setTransitionName(transitionName);
    }
}
