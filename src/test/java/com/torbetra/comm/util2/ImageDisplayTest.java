/*
 * Checks ImageLoaderUtil.displayImage with its flag set to true. The view must end up with a
 * RoundedDrawable, the url must be requested once, and an AlphaAnimation fade must be applied on
 * the first display but not when the same url is shown again.
 */
package com.torbetra.comm.util2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torbetra.comm.AppTestCase;

import org.junit.Test;

/** Images shown through the app's image loader. */
public class ImageDisplayTest extends AppTestCase {

    private ImageView show(String url) {
        ImageView view = new ImageView(app);
        ImageLoaderUtil.displayImage(view, url, true);
        await(() -> view.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        return view;
    }

    @Test
    public void imageLandsAndFadesInOnlyTheFirstTime() {
        // The nanoTime query makes the url new on every run, so the first display cannot come from
        // an earlier cache.
        String url = "http://tool.quizhelper.example/static/icon_2x.png?v=" + System.nanoTime();
        ImageView first = show(url);
        assertEquals(1, requests(url.substring(url.lastIndexOf('/'))));
        assertTrue(shadowOf(first).getAnimations().get(0) instanceof AlphaAnimation);
        assertTrue(shadowOf(show(url)).getAnimations().isEmpty());
    }
}
