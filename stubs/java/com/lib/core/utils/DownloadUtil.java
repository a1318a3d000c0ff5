package com.lib.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.lib.core.callback.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the maker's file download helper (not served): saves the url's body at path on a
 * worker thread; a failed download leaves no file behind.
 */
public class DownloadUtil {

    public static void download(final String url, final String path, final DownloadListener listener) {
        new Thread(() -> {
            File file = new File(path);
            boolean ok = false;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[4096];
                    for (int len; (len = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, len);
                    }
                }
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            final boolean success = ok;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            });
        }).start();
    }
}
