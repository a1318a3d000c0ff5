/*
 * Registers with the Weibo app, starts Weibo shares and records their results. shareToWeibo
 * registers and, when Weibo is installed, hands the share to a WeiboShareTask. The result later
 * reaches SWEntryActivity, which calls handleWeiboResponse to store a result flag, broadcast the
 * result intent and finish the activity. WeChatShareHelper uses the same flag key and broadcast
 * action.
 */
package com.torbetra.comm.xsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.base.lib.util.AppConfig;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboResponse;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 微博分享帮助类
 */
public class WeiboShareHelper {

    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * 认证地址
     */
    public static String authorizeUrl = "https://open.weibo.cn/oauth2/authorize?";

    /**
     * 获取access_token地址
     */
    public static String accessTokenUrl = "https://api.weibo.com/oauth2/access_token?";

    /**
     * 注册APP到微博终端
     */
    public static void registerWeibo(Context context) {
        // Registers only when the Weibo app is installed; otherwise it does nothing.
        IWeiboShareAPI iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, APP_KEY);
        if (iWeiboShareAPI.isWeiboAppInstalled()) {
            iWeiboShareAPI.registerApp();
        }
    }

    /**
     * 微博分享，分享图文消息
     */
    public static void shareToWeibo(Context context, String title, String content, String imageUrl, String targetUrl) {
        IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(context, APP_KEY);
        // Unlike registerWeibo, this registers before the install check. When Weibo is missing,
        // only a no-op download listener is registered, and no share or toast follows.
        weiboShareAPI.registerApp();
        if (weiboShareAPI.isWeiboAppInstalled()) {
            new WeiboShareTask(imageUrl, context, title, content, targetUrl, weiboShareAPI).execute();
        } else {
            weiboShareAPI.registerWeiboDownloadListener(new NoopWeiboDownloadListener());
        }
    }

    /**
     * 处理微博分享结果回调
     */
    public static void handleWeiboResponse(SWEntryActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    SendMessageToWeiboResponse response = new SendMessageToWeiboResponse(bundle);
                    // Code 0 stores "1", code 1 stores "2" and code 2 stores "3". Any other code
                    // leaves the stored flag as it was, but the broadcast below is still sent.
                    switch (response.errCode) {
                        case 0:
                            AppConfig.putString(activity, "xsdk_share_result_flag", "1");
                            break;
                        case 1:
                            AppConfig.putString(activity, "xsdk_share_result_flag", "2");
                            break;
                        case 2:
                            AppConfig.putString(activity, "xsdk_share_result_flag", "3");
                            break;
                    }
                    activity.sendBroadcast(new Intent("com.torbetra.dhxy.helper.xsdk_broadcast_action_oauth_share_result"));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppConfig.putString(activity, "xsdk_share_result_flag", "3");
                    activity.sendBroadcast(new Intent("com.torbetra.dhxy.helper.xsdk_broadcast_action_oauth_share_result"));
                }
            }
        }
        // Finishes in every case, even when there is no intent or no extras.
        activity.finish();
    }
}
