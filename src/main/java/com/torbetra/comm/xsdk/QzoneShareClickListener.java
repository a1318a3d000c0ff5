/*
 * Click handler for one option of a share dialog. It holds every share argument and the dialog. On
 * click it passes them, with its type code, to ShareDialogHelper.shareByType, then dismisses the
 * dialog. Subclasses override only shareType to reuse the same flow for another share target.
 */
package com.torbetra.comm.xsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Share option for QQ zone (type 4); closes the dialog after dispatching.
 */
class QzoneShareClickListener implements View.OnClickListener {

    final Activity activity;

    final String activeContext;

    final boolean resultProcessFlag;

    final String title;

    final String description;

    final String imageUrl;

    final String targetUrl;

    final boolean withTracking;

    final Dialog dialog;

    QzoneShareClickListener(Activity activity, String activeContext, boolean resultProcessFlag, String title, String description, String imageUrl, String targetUrl, boolean withTracking, Dialog dialog) {
        this.activity = activity;
        this.activeContext = activeContext;
        this.resultProcessFlag = resultProcessFlag;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        this.withTracking = withTracking;
        this.dialog = dialog;
    }

    /**
     * Used both as the type argument and inside the tracking query, so the two always match. For
     * this class the tracking suffix is "?o=4&c=00000005".
     */
    String shareType() {
        return "4";
    }

    @Override
    public void onClick(View v) {
        // With tracking, "?o=<type>&c=00000005" is appended, as the other options do.
        ShareDialogHelper.shareByType(activity, activeContext, resultProcessFlag,
                shareType(), title, description,
                imageUrl, targetUrl + (withTracking ? "?o=" + shareType() + "&c=00000005" : ""));
        // Runs only after shareByType returns, so the dialog closes once the share has been
        // dispatched.
        dialog.dismiss();
    }
}
