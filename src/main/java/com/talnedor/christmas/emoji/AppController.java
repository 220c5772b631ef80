/*
 * Keeps the running application reachable through a static reference and, in onCreate, builds the
 * image loader that the whole process shares. That loader caches in memory and on disk by default,
 * and it comes with a plain listener that screens can fetch through getInstance(). getInstance()
 * gives null until the platform has run onCreate, so screens may only use the getters after the
 * application has started.
 */
package com.talnedor.christmas.emoji;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The application: sets the image loader up once at start and hands it, its display options and
 * its loading listener to the screens.
 */
public class AppController extends Application {

    /**
     * Set in onCreate and never cleared; null before the application is created.
     */
    private static AppController mInstance;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private ImageLoadingListener listener;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // Images are kept in memory and on disk, so a grid scrolled back or a preview opened
        // again does not fetch them anew.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        listener = new SimpleImageLoadingListener();

        // ImageLoader.getInstance() is one object per process, so every screen that calls
        // getImageLoader() shares this configured loader.
        imageLoader = ImageLoader.getInstance();
        // The options become the loader's defaults, so a display call that passes no options of
        // its own still caches in memory and on disk.
        imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                                 .defaultDisplayImageOptions(options)
                                 .build());
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public ImageLoadingListener getListener() {
        return listener;
    }
}
