package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

public class BgTool {

    /**
     * Shows the text textRes in colour colourRes. When isColorRes is false, colourRes is already a
     * colour value rather than a resource id.
     */
    public static void setTextColorAndIcon(Context context, TextView textView, int textRes, int colourRes, boolean isColorRes) {
        textView.setText(textRes);
        // A resource id passed with isColorRes false would be shown as a raw colour value, so the
        // flag must match colourRes.
        textView.setTextColor(isColorRes ? ContextCompat.getColor(context, colourRes) : colourRes);
    }
}
