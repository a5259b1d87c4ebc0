/*
 * Sets up process-wide libraries when the app starts, before any activity: the Universal Image
 * Loader singleton with its default configuration, then the media cloud request client.
 */
package com.drabetro.cloud;

import android.app.Application;

import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class CloudApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        CTMediaCloudRequest.init(this);
    }
}
