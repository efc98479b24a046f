/*
 * Builds the Universal Image Loader configuration used for image loading, covering display
 * defaults, an age-limited disk cache and the memory-cache settings. ConfigDefault combines the
 * two private helpers: one supplies the display options, and the other picks the disk cache
 * directory and creates it.
 */
package com.garritia.baixaki.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;

public class ImageLoaderUtil {
    public static ImageLoaderConfiguration ConfigDefault(Context context) {
        return new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(DisplayDefault(0))
                .diskCache(new LimitedAgeDiskCache(CacheDirDefault(context), 60 * 30)) // 30 min
                .diskCacheSize(100 * 1024 * 1024)
                .memoryCacheExtraOptions(500, 500)
                .memoryCache(new LruMemoryCache(50 * 1024 * 1024))
                .memoryCacheSize(100 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .writeDebugLogs()
                .threadPriority(Thread.MAX_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .build();
    }

    /**
     * The fade duration is in milliseconds, so the 0 passed by ConfigDefault shows images with no
     * visible fade. RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha.
     */
    private static DisplayImageOptions DisplayDefault(int duration) {
        return new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(duration))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    private static File CacheDirDefault(Context context) {
        File cacheDir = null;

        // Uses a folder on external storage when it is mounted, otherwise the app's private cache
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = new File(Environment.getExternalStorageDirectory(), "baixaki/cache");
        else cacheDir = context.getCacheDir();

        cacheDir.mkdirs();

        return cacheDir;
    }
}
