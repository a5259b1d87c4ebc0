/*
 * Thin static wrappers that hand image loads to the Universal Image Loader singleton; every
 * overload ends in display(url, imageView, options).
 */
package com.drabetro.cloud.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoaderUtils {

    /**
     * ImageLoader.getInstance() must already be initialised with a configuration, as that library
     * requires before any display call.
     */
    public static void display(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        display(url, imageView, options);
    }

    /** As display, with defaultRes shown while loading, for an empty url and on failure. */
    public static void display(Context context, String url, ImageView imageView, int defaultRes, DisplayImageOptions options) {
        // cloneFrom copies the caller's options into a new builder, so the passed options object
        // is left as it was; only the three placeholder images are replaced by defaultRes.
        display(url, imageView, new DisplayImageOptions.Builder().cloneFrom(options).showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).build());
    }
}
