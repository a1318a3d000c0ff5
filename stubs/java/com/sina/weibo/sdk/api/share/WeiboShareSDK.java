package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.lib.util.ApkInstaller;
import com.sina.weibo.sdk.api.WebpageObject;

/**
 * Stand-in for the Weibo SDK (not served): Weibo counts as installed when its package is, and a
 * request is handed to that app in an intent.
 */
public class WeiboShareSDK {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean isWeiboAppInstalled() {
                return ApkInstaller.isPackageInstalled(context, WEIBO_PACKAGE);
            }

            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            // This stub ignores the listener, so onCancel is never called. The Weibo SDK keeps the
            // listener and calls it when the user turns down its prompt to install Weibo.
            @Override
            public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            }

            @Override
            public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
                if (!isWeiboAppInstalled()) {
                    return false;
                }
                WebpageObject page = request.multiMessage.mediaObject;
                Bundle bundle = new Bundle();
                bundle.putString("transaction", request.transaction);
                bundle.putString("text", request.multiMessage.textObject.text);
                bundle.putString("identify", page.identify);
                bundle.putString("title", page.title);
                bundle.putString("description", page.description);
                bundle.putByteArray("thumbData", page.thumbData);
                bundle.putString("actionUrl", page.actionUrl);
                context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE)
                        .putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
