/*
 * Initializes the shared ImageLoader singleton with default settings when the process's
 * Application is created, before any activity can ask it for an image.
 */
package com.android.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the app's Application: sets up the image loader that the video views use.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
