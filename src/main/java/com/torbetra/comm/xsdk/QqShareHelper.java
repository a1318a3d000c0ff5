/*
 * Sends a web-page share to QQ or to QQ Zone through the Tencent SDK. Both entry points run the
 * same checks in order. A null activity is only logged, any empty text or URL shows a
 * parameter-error toast, and a missing QQ app shows an install toast; each of these returns
 * without sharing. Arguments that pass are trimmed to per-target lengths and packed into a Bundle.
 * The Bundle goes to a Tencent instance, and results are reported to the caller's IUiListener.
 */
package com.torbetra.comm.xsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.lib.util.ApkInstaller;
import com.base.app.util.Toaster;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.torbetra.comm.util2.Logger;
import com.torbetra.dhxy.helper.R;

import java.util.ArrayList;

/**
 * QQ分享帮助类
 */
public class QqShareHelper {

    /**
     * QQ分享图文消息
     */
    public static void shareToQq(Activity activity, String title, String desc, String imageUrl, String targetUrl, IUiListener listener) {
        if (activity == null) {
            Logger.logWithTag("Wind", "share image and text to qq error", "parameters error");
            return;
        }
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(desc)
                || TextUtils.isEmpty(imageUrl)
                || TextUtils.isEmpty(targetUrl)) {
            Toaster.show(activity, activity.getString(R.string.oauth_share_error_params));
            return;
        }

        if (!isQqInstalled(activity)) {
            Toaster.show(activity, activity.getString(R.string.oauth_qq_hint_install));
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // Titles over 30 chars are cut to 25 chars plus "...", so a 31-char title becomes 28
        // chars, and titles of 30 or fewer pass unchanged. The summary below uses 40 and 35 the
        // same way.
        title = title.length() > 30 ? (title.substring(0, 25) + "...") : title;
        bundle.putString("title", title);
        desc = desc.length() > 40 ? (desc.substring(0, 35) + "...") : desc;
        bundle.putString("summary", desc);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("appName",activity.getString(R.string.app_name));
        // A Tencent instance is requested from the application context on each call; this class
        // keeps no reference to it.
        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        tencent.shareToQQ(activity, bundle, listener);
    }

    /**
     * Delegates to ApkInstaller with the QQ package name. Both share methods stop early when this
     * returns false.
     */
    public static boolean isQqInstalled(Context context) {
        return ApkInstaller.isPackageInstalled(context, "com.tencent.mobileqq");
    }

    /**
     * QQ空间分享图文消息
     */
    @SuppressLint("DefaultLocale")
    public static void shareToQzone(Activity activity, String title, String desc, String imageUrl, String targetUrl, IUiListener listener) {
        if (activity == null) {
            Logger.logWithTag("Wind", "share image and text to qq zone error", "parameters error");
            return;
        }
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(desc)
                || TextUtils.isEmpty(imageUrl)
                || TextUtils.isEmpty(targetUrl)) {
            Toaster.show(activity, activity.getString(R.string.oauth_share_error_params));
            return;
        }

        if (!isQqInstalled(activity)) {
            Toaster.show(activity, activity.getString(R.string.oauth_qq_hint_install));
            return;
        }

        // On devices whose upper-cased manufacturer matches one fixed name, the Zone request is
        // replaced by a plain QQ share with the QQ length limits. The input checks above then run
        // again inside shareToQq.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.toUpperCase().equals("IUNI")) {
            shareToQq(activity, title, desc, imageUrl, targetUrl, listener);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // Zone allows longer text: a 201-char title becomes 195 chars plus "...", giving 198
        // chars. Summaries over 400 chars become 395 chars plus "...".
        title = title.length() > 200 ? (title.substring(0, 195) + "...") : title;
        bundle.putString("title", title);
        desc = desc.length() > 400 ? (desc.substring(0, 395) + "...") : desc;
        bundle.putString("summary", desc);
        bundle.putString("targetUrl", targetUrl);
        // Unlike the QQ request, Zone takes the image as a string list under the same key, here
        // with a single entry.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        bundle.putStringArrayList("imageUrl", imageUrls);
        bundle.putString("appName",activity.getString(R.string.app_name));

        Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        tencent.shareToQzone(activity, bundle, listener);
    }
}
