package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK (not served): shareToQQ hands a share to QQ, shareToQzone a share to
 * QZone, each in an intent to the QQ app. The stand-in never calls the listener:
 * the result would come back from QQ itself.
 */
public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, "qq");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, "qzone");
    }

    private void send(Activity activity, Bundle params, String target) {
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE)
                .putExtras(params).putExtra("target", target));
    }
}
