package com.torbetra.comm.util2;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInListener extends SimpleImageLoadingListener {

    /**
     * Holds every URL already faded in. Entries are never removed, so it grows with each distinct
     * URL shown.
     */
    static final List displayedUrls = Collections.synchronizedList(new LinkedList());

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = (ImageView) view;
            // Fades in only the first time a URL is loaded. Later loads of the same URL appear
            // without animation.
            boolean hasImage = !displayedUrls.contains(str);
            if (hasImage) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedUrls.add(str);
            }
        }
    }
}
