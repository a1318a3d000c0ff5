package com.base.lib.util;

import android.os.Handler;
import android.os.Looper;

import com.base.lib.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the maker's request helper (not served): posts the parameters as a form to the url
 * and hands back the response body.
 */
public class FileDownloader {

    /** The response body, or null when the request fails or the server does not answer 200. */
    public static String requestSync(String url, Map params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Object entry : params.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                form.append(form.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int len; (len = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, len);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Requests on a worker thread; the callback runs on the main thread. */
    public static void requestAsync(final String url, final Map params, final RequestCallback callback) {
        new Thread(() -> {
            final String body = requestSync(url, params);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (body == null) {
                    callback.onError();
                } else {
                    callback.onResponse(body);
                }
            });
        }).start();
    }
}
