/*
 * Sends WeChat web-page shares and handles their results. shareToWeChat starts a WeChatShareTask
 * only when WeChat is installed; the task downloads the thumbnail, then builds the request with
 * buildTransactionId and sends it. When WeChat calls back, handleWeChatResponse maps the response
 * code into the stored result flag and broadcasts a result intent. The class also holds the
 * thumbnail size and PNG encoder that WeiboShareTask reuses.
 */
package com.torbetra.comm.xsdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.lib.util.AppConfig;
import com.base.app.util.Toaster;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torbetra.dhxy.helper.R;
import com.torbetra.dhxy.helper.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;

public class WeChatShareHelper {
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * When timeline is true the share goes to the timeline, and when false to a chat; the task
     * maps this to scene 1 or 0. A missing WeChat app only shows an install toast.
     */
    public static void shareToWeChat(Context context, boolean timeline, String imageUrl, String title, String desc, String targetUrl) {
        IWXAPI iwxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
        if (iwxApi.isWXAppInstalled()) {
        	new WeChatShareTask(imageUrl, context, targetUrl, title, desc, timeline).execute();
        } else {
            Toaster.show(context, context.getString(R.string.oauth_wechat_hint_install));
        }
    }

    /**
     * Only responses that carry the SDK token and command type 2 are read. The activity is
     * finished in every case, including when there is no intent or no extras.
     */
    public static void handleWeChatResponse(WXEntryActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && "com.tencent.mm.openapi.token".equals(bundle.getString("wx_token_key"))) {
                switch (bundle.getInt("_wxapi_command_type", 0)) {
                    case 2:
                        SendMessageToWX.Resp resp = new SendMessageToWX.Resp(bundle);
                        // Only transactions starting with "webpage", as built by WeChatShareTask,
                        // count as share results; any other response is ignored and no broadcast
                        // is sent.
                        if (!TextUtils.isEmpty(resp.transaction) && resp.transaction.startsWith("webpage")) {
                            // Code 0 stores "1", code -2 stores "2", and any other code stores
                            // "3"; for example, error code -4 yields "3".
                            if (resp.errCode == 0) {
                                AppConfig.putString(activity, "xsdk_share_result_flag", "1");
                            } else if (resp.errCode == -2) {
                                AppConfig.putString(activity, "xsdk_share_result_flag", "2");
                            } else {
                                AppConfig.putString(activity, "xsdk_share_result_flag", "3");
                            }
                            activity.sendBroadcast(new Intent("com.torbetra.dhxy.helper.xsdk_broadcast_action_oauth_share_result"));
                        }
                        break;
                }
            }
        }
        activity.finish();
    }

    /**
     * Returns false without registering when WeChat is missing; otherwise it returns the SDK's
     * registration result.
     */
    public static boolean registerWeChatApp(Context context) {
        IWXAPI iwxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        if (iwxApi == null || !iwxApi.isWXAppInstalled()) {
            return false;
        }
        return iwxApi.registerApp(WECHAT_APP_ID);
    }

    /**
     * Side of a share thumbnail in px: even uncompressed, 90x90 ARGB is 32,400 bytes, under the
     * share SDKs' 32 KB limit.
     */
    static final int THUMB_SIZE = 90;

    /**
     * Encodes as PNG at quality 100. With recycle set, the bitmap is recycled and must not be
     * used afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            bitmap.recycle();
        }

        // The bytes are read before close is called; close has no effect on a
        // ByteArrayOutputStream's contents.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Appends the current time in milliseconds to the type, so "webpage" at time 1000 gives
     * "webpage1000" and a null type gives just "1000". Two calls in the same millisecond get the
     * same ID.
     */
    static String buildTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
}
