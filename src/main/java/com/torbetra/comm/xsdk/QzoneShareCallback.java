package com.torbetra.comm.xsdk;

import android.app.Activity;

/**
 * QQ zone share result (type 4), reported as the QQ one is.
 */
final class QzoneShareCallback extends QqShareCallback {

    QzoneShareCallback(Activity activity) {
        super(activity);
    }
}
