/*
 * Maps each QQ share outcome from IUiListener to a flag string: "1" on complete, "2" on cancel and
 * "3" on error. report stores the flag in AppConfig and then broadcasts the share-result action.
 */
package com.torbetra.comm.xsdk;

import android.app.Activity;
import android.content.Intent;

import com.base.lib.util.AppConfig;
import com.tencent.tauth.IUiListener;

/**
 * QQ share result (type 3): stores the result flag, 1 done, 2 cancelled, 3 error, and sends the
 * share-result broadcast.
 */
class QqShareCallback implements IUiListener {

    final Activity activity;

    QqShareCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        report("1");
    }

    @Override
    public void onCancel() {
        report("2");
    }

    @Override
    public void onError(Object error) {
        report("3");
    }

    private void report(String flag) {
        // The flag is saved before the broadcast is sent, so a receiver that reads
        // xsdk_share_result_flag sees the new value.
        AppConfig.putString(activity, "xsdk_share_result_flag", flag);
        activity.sendBroadcast(new Intent("com.torbetra.dhxy.helper.xsdk_broadcast_action_oauth_share_result"));
    }
}
