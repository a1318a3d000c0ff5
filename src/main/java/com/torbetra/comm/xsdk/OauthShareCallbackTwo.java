package com.torbetra.comm.xsdk;

import android.app.Activity;

/**
 * QQ zone share result (type 4), reported as the QQ one is.
 */
final class OauthShareCallbackTwo extends OauthShareCallbackOne {

    OauthShareCallbackTwo(Activity activity) {
        super(activity);
    }
}
