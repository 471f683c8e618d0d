/*
 * Wraps the Universal Image Loader with a single set of display options built once per manager,
 * then hands each view and URL to the library's shared loader.
 */
package com.valrivel.tv.videoplay;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows an image from a URL in a view, with the default image until it arrives or when it fails.
 */
public class ImageDownLoadManager {
    private final DisplayImageOptions options;

    /**
     * One default drawable resource covers loading, an empty URI and failure alike. Decoded images
     * are kept in the memory cache.
     */
    public ImageDownLoadManager(Context context, int defaultImage) {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .build();
    }

    public void displayView(ImageView view, String url) {
        // The shared ImageLoader must already have been initialised with a configuration, or this
        // call throws.
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
