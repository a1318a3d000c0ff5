/*
 * Click handler for the QQ option of the share dialog. It holds every share argument given at
 * construction. On click, it starts a QQ share through ShareDialogHelper.shareByType with type "3"
 * and then dismisses the dialog. When withTracking is set, a fixed query string tagged for this
 * option is appended to the target URL.
 */
package com.torbetra.comm.xsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class QqShareClickListener implements View.OnClickListener {

    final Activity activity;

    final String activeContext;

    final boolean resultProcessFlag;

    final String title;

    final String description;

    final String imageUrl;

    final String targetUrl;

    final boolean withTracking;

    final Dialog dialog;

    QqShareClickListener(Activity activity, String activeContext, boolean resultProcessFlag, String title, String description, String imageUrl, String targetUrl, boolean withTracking, Dialog dialog) {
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

    @Override
    public void onClick(View v) {
        // The share call runs before dismiss. The QQ path shows a toast and returns early when the
        // text is empty or QQ is missing, but the dialog is closed in either case.
        ShareDialogHelper.shareByType(activity, activeContext, resultProcessFlag,
                "3", title, description,
                imageUrl, targetUrl + (withTracking ? "?o=3&c=00000005" : ""));
        dialog.dismiss();
    }
}
