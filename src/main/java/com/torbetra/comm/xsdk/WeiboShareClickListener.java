/*
 * Reuses the QQ zone click flow with type code "5". shareByType receives "5", and with tracking on
 * the target url gets "?o=5&c=00000005" appended.
 */
package com.torbetra.comm.xsdk;

import android.app.Activity;
import android.app.Dialog;

/**
 * Share option for Weibo (type 5); closes the dialog after dispatching.
 */
final class WeiboShareClickListener extends QzoneShareClickListener {

    WeiboShareClickListener(Activity activity, String activeContext, boolean resultProcessFlag, String title, String description, String imageUrl, String targetUrl, boolean withTracking, Dialog dialog) {
        super(activity, activeContext, resultProcessFlag, title, description, imageUrl, targetUrl, withTracking, dialog);
    }

    @Override
    String shareType() {
        return "5";
    }
}
