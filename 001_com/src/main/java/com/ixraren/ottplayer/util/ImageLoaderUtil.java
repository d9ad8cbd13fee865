/*
 * Holds one shared image loader that is created by reflection from the class named in
 * AppConfig.mImageLoaderClassPath, with ImageLoaderImp as the fallback when that fails. init also
 * configures the global Universal Image Loader singleton, but only when the chosen loader is
 * ImageLoaderImp. getImageLoader creates the loader lazily and never configures that singleton.
 */
package com.ixraren.ottplayer.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.ottplayer.external.IOTTImageLoader;

/**
 * 图片加载类
 * 
 */
public class ImageLoaderUtil {

    private static IOTTImageLoader mImageLoader;

    /**
     * 初始化
     */
    public static void init(Context context) {
        try {
            // Any failure, such as a missing class, no public no-arg constructor, or a class that
            // does not implement IOTTImageLoader, is swallowed and leaves the field unchanged.
            mImageLoader = (IOTTImageLoader) Class.forName(AppConfig.mImageLoaderClassPath).newInstance();
        } catch (ClassNotFoundException e) {

        } catch (Exception e) {

        }
        if (mImageLoader == null || mImageLoader instanceof ImageLoaderImp) {
            mImageLoader = mImageLoader != null ? mImageLoader : new ImageLoaderImp();
            // This guard stops a repeated init from configuring the singleton again. The settings
            // are 3 threads, a 10 MB memory cache, a 50 MB disk cache, MD5 file names and
            // newest-first (LIFO) task order.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                        .threadPoolSize(3).denyCacheImageMultipleSizesInMemory()
                        .discCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheSize(10 * 1024 * 1024)
                        .diskCacheSize(50 * 1024 * 1024).build();
                ImageLoader.getInstance().init(config);
            }
        }
    }

    public static IOTTImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        }
        try {
            mImageLoader = (IOTTImageLoader) Class.forName(AppConfig.mImageLoaderClassPath).newInstance();
        } catch (ClassNotFoundException e) {

        } catch (Exception e) {

        }

        if (mImageLoader != null) {
            return mImageLoader;
        }
        // As the last fallback, this means the method never returns null.
        mImageLoader = new ImageLoaderImp();
        return mImageLoader;
    }

}
