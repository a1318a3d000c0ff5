package com.torbetra.comm.util2;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.torbetra.dhxy.helper.R;

public class ImageLoaderUtil {
    private static com.a.a.a.a.b.a imageLoader = null;
    private static com.a.a.b.f.a loadingListener = null;
    private static d_2 displayOptions = null;

    /**
     * Created lazily under the class lock, so only one loader instance exists.
     */
    public static synchronized com.a.a.a.a.b.a getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new com.a.a.a.a.b.b();
        }
        return imageLoader;
    }

    static {
        loadingListener = new FadeInListener();
    }

    /**
     * Options are built once, so z only applies on the first call. Later calls reuse the options
     * built then, whatever z they pass.
     */
    private static d_2 createDisplayOptions(boolean z) {
        if (displayOptions == null) {
            displayOptions = new f_2().a(R.drawable.igg_icon_iv_default).b(R.drawable.igg_icon_iv_default).c(R.drawable.igg_icon_iv_default).a(new com.a.a.b.c.c(0)).a(z).b(true).a(Bitmap.Config.RGB_565).a(com.a.a.b.a.e.EXACTLY_STRETCHED).a();
        }
        return displayOptions;
    }


    /**
     * All images share the same options and the single fade-in listener.
     */
    public static void displayImage(ImageView imageView, String str, boolean z) {
        g_2.a().a(str, imageView, createDisplayOptions(z), loadingListener);
    }
}
