/*
 * Builds solid-colour rectangle drawables in code for view backgrounds: one radius for every
 * corner, a separate radius per corner, or one radius with a border.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {

    public static GradientDrawable createRectangleGradientDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** radii: four x/y pairs, top-left, top-right, bottom-right, bottom-left. */
    public static GradientDrawable createRectangleGradientDrawable(float[] radii, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // Example: {8,8,8,8,0,0,0,0} rounds only the two top corners by 8 px and leaves the bottom
        // ones square.
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable createRectangleGradientDrawableWithBorder(float radius, int strokeColor, int fillColor, int strokeWidth) {
        GradientDrawable drawable = createRectangleGradientDrawable(radius, fillColor);
        // strokeWidth is in pixels, so 2 draws a 2 px outline in strokeColor around the fill.
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
