/*
 * Image-loading listener that fades a view in with a 500 ms animation only the first time a URI
 * completes with a non-null bitmap. displayedUrls is a static synchronized list shared by every
 * instance, so any later completion of the same URI shows without animation. The list only grows.
 */
package com.torbetra.comm.util2;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInListener extends SimpleImageLoadingListener {

    static final List displayedUrls = Collections.synchronizedList(new LinkedList());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            if (!displayedUrls.contains(imageUri)) {
                FadeInBitmapDisplayer.animate(view, 500);
                displayedUrls.add(imageUri);
            }
        }
    }
}
