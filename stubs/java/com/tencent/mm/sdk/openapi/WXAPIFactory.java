/*
 * Creates a WeChat API object that counts WeChat as installed when its package is, and sends a
 * request to it as an intent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.lib.util.ApkInstaller;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK (not served under this package): WeChat counts as installed when its
 * package is, and a request is handed to that app in an intent.
 */
public class WXAPIFactory {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return ApkInstaller.isPackageInstalled(context, WECHAT_PACKAGE);
            }

            @Override
            public boolean registerApp(String id) {
                // Ignores the id, unlike the WeChat SDK, which registers it.
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("transaction", req.transaction);
                bundle.putInt("scene", req.scene);
                bundle.putString("title", req.message.title);
                bundle.putString("description", req.message.description);
                bundle.putByteArray("thumbData", req.message.thumbData);
                bundle.putString("webpageUrl", req.message.mediaObject.webpageUrl);
                context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT_PACKAGE)
                        .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
