/*
 * Background task that fetches a share thumbnail and then sends a WeChat web-page message.
 * doInBackground downloads the image, scales it to a square thumbnail and PNG-encodes it, falling
 * back to the bundled app icon on any exception. onPostExecute, on the main thread, passes the
 * bytes to shareWebpage, which builds and sends the request. All share fields are fixed at
 * construction.
 */
package com.torbetra.comm.xsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torbetra.dhxy.helper.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微信分享异步任务
 */
final class WeChatShareTask extends AsyncTask<Void, Void, byte[]> {

    final String imageUrl;

    final Context context;

    final String targetUrl;

    final String title;

    final String description;

    final boolean timeline;

    WeChatShareTask(String imageUrl, Context context, String targetUrl, String title, String description, boolean timeline) {
        this.imageUrl = imageUrl;
        this.context = context;
        this.targetUrl = targetUrl;
        this.title = title;
        this.description = description;
        this.timeline = timeline;
    }

    protected void shareWebpage(byte[] imageData) {
        // Registration is repeated before each send, and its result is ignored.
        WeChatShareHelper.registerWeChatApp(context);
        IWXAPI iwxApi = WXAPIFactory.createWXAPI(context, WeChatShareHelper.WECHAT_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage message = new WXMediaMessage(webpage);
        // Titles of 15 chars or more are cut to 12 chars plus "...", so a 20-char title becomes 15
        // chars. Descriptions of 100 chars or more become 98 chars plus "...", giving 101 chars.
        message.title = title.length() >= 15 ? title.substring(0, 12) + "..." : title;
        message.description = description.length() >= 100 ? description.substring(0, 98) + "..." : description;
        message.thumbData = imageData;
        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = WeChatShareHelper.buildTransactionId("webpage");
        request.message = message;
        // Scene 1 posts to the timeline and scene 0 to a chat.
        request.scene = timeline ? 1 : 0;
        iwxApi.sendReq(request);
    }

    protected byte[] downloadThumbnail(Void... params) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) new URL(imageUrl).openConnection();
            inputStream = urlConnection.getInputStream();
            // Scaling to 90x90 ignores the aspect ratio, so a 180x90 image is squeezed
            // horizontally. The scaled bitmap is recycled inside bitmapToPngBytes.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(inputStream),
                    WeChatShareHelper.THUMB_SIZE, WeChatShareHelper.THUMB_SIZE, true);
            return WeChatShareHelper.bitmapToPngBytes(thumbBmp, true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure above, including a stream that does not decode, ends here with the app
            // icon. The icon is encoded at its own size, not scaled, and then recycled.
            Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            return WeChatShareHelper.bitmapToPngBytes(thumbBmp, true);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        return downloadThumbnail(params);
    }

    @Override
    protected void onPostExecute(byte[] imageData) {
        shareWebpage(imageData);
    }
}
