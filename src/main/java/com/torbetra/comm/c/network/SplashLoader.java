/*
 * Fetches the splash image location from the server and caches the image as server_splash.jpg in
 * the app's private files directory. The image's source url is kept under the splash_file_url
 * config key. The code runs on the thread started by ServerApi.preloadSplash, first making a
 * blocking dispatch request and then a direct HTTP download. The download is skipped when the
 * stored url matches and the file exists. The url is stored only after the whole image has been
 * copied.
 */
package com.torbetra.comm.c.network;

import android.content.Context;
import android.text.TextUtils;

import com.base.lib.util.AppConfig;
import com.base.lib.util.FileDownloader;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

final class SplashLoader implements Runnable {

    public void run() {
        String dispatchUrl = DispatchUrl.buildDispatchUrl(
                0, 14);
        Logger.logWithTag("Wind",
                "load splash background 14",
                "u--->" + dispatchUrl);
        String strJSONFromUrl = FileDownloader
                .requestSync(
                        dispatchUrl,
                        new HashMap());
        Logger.logWithTag("Wind",
                "load splash background 14",
                "j--->" + strJSONFromUrl);
        // An empty body ends the run without touching the cached file.
        if (TextUtils.isEmpty(strJSONFromUrl)) {
            Logger.logWarningWithTag("Wind",
                    "load splash background 14 error",
                    "str_ok is null");
            return;
        }
        String strSplashUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(
                    strJSONFromUrl);
            // A non-zero or missing status leaves strSplashUrl null, and a missing content object
            // throws into the catch, so both end at the empty-url check below.
            if (jsonObject.optInt("status", -1) == 0) {
                strSplashUrl = jsonObject
                        .getJSONObject("content")
                        .optString(
                                "welcome_url");
            } else
                Logger.logWarningWithTag(
                        "Wind",
                        "load splash background 14 error",
                        "status error");
        } catch (Exception e) {
            strSplashUrl = null;
            e.printStackTrace();
        }
        // Also stops on a missing welcome_url, since optString returns an empty string for it.
        if (TextUtils.isEmpty(strSplashUrl)) {
            Logger.logWarningWithTag("Wind",
                    "load splash background 14 error",
                    "url is null");
            return;
        }
        // Skip the download when the cached splash already comes from this url
        if ((strSplashUrl
                .equals(AppConfig
                        .getString(HelperApplication.appContext, "splash_file_url")))
                && new File(
                HelperApplication.appContext
                        .getFilesDir(),
                "server_splash.jpg")
                .exists()) {
            Logger.logWithTag("Wind",
                    "load splash background 14",
                    "splash exist");
            return;
        }

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(strSplashUrl);
            urlConn = (HttpURLConnection) url
                    .openConnection();
            inputStream = urlConn
                    .getInputStream();

            // The old file is deleted only after the connection has produced an input stream, so a
            // failed connection keeps the previous splash on disk.
            new File(
                    HelperApplication.appContext
                            .getFilesDir(),
                    "server_splash.jpg")
                    .delete();
            fileOutputStream = HelperApplication.appContext
                    .openFileOutput(
                            "server_splash.jpg",
                            Context.MODE_PRIVATE);

            // Copies in 4 KB chunks until read returns -1 at end of stream.
            byte[] bs = new byte[4096];
            int len = 0;
            while ((len = inputStream
                    .read(bs)) != -1)
                fileOutputStream.write(bs,
                        0, len);
            // Recorded after the copy loop ends, so a download that throws midway does not update
            // splash_file_url.
            AppConfig
                    .putString(HelperApplication.appContext,
                            "splash_file_url",
                            strSplashUrl);
            Logger.logWithTag("Wind",
                    "load splash background 14",
                    "load bitmap success");
        } catch (Exception e) {
            Logger.logWarning(
                    "Wind",
                    "load splash background 14 error");
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
