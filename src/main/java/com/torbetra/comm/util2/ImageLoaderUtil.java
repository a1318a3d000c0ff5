/*
 * Displays remote images in ImageViews through Universal Image Loader. All calls share one
 * FadeInListener and one cached DisplayImageOptions. The options use the same default drawable for
 * the loading, empty-URI and failed cases, always cache on disk, and decode as RGB_565 with exact
 * stretched scaling. A separate lazily created MD5 file-name generator is offered for disk cache
 * naming.
 */
package com.torbetra.comm.util2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbetra.dhxy.helper.R;

public class ImageLoaderUtil {
    private static FileNameGenerator fileNameGenerator = null;
    private static ImageLoadingListener loadingListener = null;
    private static DisplayImageOptions displayOptions = null;

    /**
     * Created lazily under the class lock, so only one generator instance exists.
     */
    public static synchronized FileNameGenerator getFileNameGenerator() {
        if (fileNameGenerator == null) {
            fileNameGenerator = new Md5FileNameGenerator();
        }
        return fileNameGenerator;
    }

    static {
        // One listener serves every displayImage call, so its fade-once list covers all images
        // shown through this class.
        loadingListener = new FadeInListener();
    }

    /**
     * Options are built again only when cacheInMemory differs from the memory caching of the last
     * ones built.
     */
    private static DisplayImageOptions createDisplayOptions(boolean cacheInMemory) {
        // Example: calls with true, true, then false build options twice; the second call reuses
        // the first build, and the third replaces it.
        if (displayOptions == null || displayOptions.isCacheInMemory() != cacheInMemory) {
            // RoundedBitmapDisplayer(0) gives a zero corner radius.
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.igg_icon_iv_default).showImageForEmptyUri(R.drawable.igg_icon_iv_default).showImageOnFail(R.drawable.igg_icon_iv_default).displayer(new RoundedBitmapDisplayer(0)).cacheInMemory(cacheInMemory).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        }
        return displayOptions;
    }


    public static void displayImage(ImageView imageView, String url, boolean cacheInMemory) {
        // Options are chosen before the request is queued, so the memory-cache flag applies to
        // this image only through the shared options object.
        ImageLoader.getInstance().displayImage(url, imageView, createDisplayOptions(cacheInMemory), loadingListener);
    }
}
