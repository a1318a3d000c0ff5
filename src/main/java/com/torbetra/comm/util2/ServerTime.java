/*
 * Keeps a process-wide offset between server and local clocks and produces dates corrected by it.
 * On first construction the offset is loaded from the saved "span" value. syncServerTime requests
 * fresh server time asynchronously, and ServerTimeCallback updates timeOffset and saves it. Until
 * a response arrives, the saved or zero offset is used.
 */
package com.torbetra.comm.util2;

import android.content.Context;
import android.text.TextUtils;

import com.base.lib.util.AppConfig;
import com.base.lib.util.FileDownloader;
import com.torbetra.comm.c.network.DispatchUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class ServerTime {
    /**
     * 时差 = 服务器时间 - 本地时间
     */
    static long timeOffset = 0;
    private static ServerTime instance;

    public final SimpleDateFormat hourMinuteFormat =
            new SimpleDateFormat("HH:mm", Locale.CHINA);
    public final SimpleDateFormat dayStartFormat =
            new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA);
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public final SimpleDateFormat compactFormat =
            new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
    public final SimpleDateFormat dotDateFormat =
            new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
    int retryCount = 2;
    Context context;

    private ServerTime(Context context) {
        this.context = context;
        // Zero means no offset yet in this process, so the saved "span" string is parsed; a
        // malformed value leaves the offset at zero.
        if (timeOffset == 0) {
            String span = AppConfig.getString(context, "span");
            if (!TextUtils.isEmpty(span)) {
                try {
                    timeOffset = Long.parseLong(span);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Sets the retry budget to 3, replacing the field's initial 2, for
        // ServerTimeCallback.onError to spend.
        retryCount = 3;
    }

    /**
     * Created on the first call and kept afterwards; later context arguments are ignored, and the
     * first context is the one used for AppConfig reads and writes.
     */
    public static ServerTime getInstance(Context context) {
        if (instance == null) {
            instance = new ServerTime(context);
        }
        return instance;
    }

    /**
     * 同步服务器时间
     */
    public void syncServerTime() {

        final String url = DispatchUrl.buildDispatchUrl(0, 10);

        // The request is asynchronous, so this returns at once; timeOffset changes only when the
        // callback runs.
        FileDownloader.requestAsync(url, new HashMap(),
                new ServerTimeCallback(this));
    }

    public Date currentServerDate() {
        // Example: local time 1,000,000 ms with an offset of 5,000 gives a server date of
        // 1,005,000 ms.
        return new Date(new Date().getTime() + timeOffset);
    }

    public String formatServerTime() {
        return dateTimeFormat.format(currentServerDate());
    }

}
