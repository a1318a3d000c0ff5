/*
 * Background task that builds a Weibo share from a title, description, link and thumbnail.
 * doInBackground downloads and scales the image the same way WeChatShareTask does, reusing
 * WeChatShareHelper's size and encoder. onPostExecute then builds a message with a text part and a
 * web-page part. It sends the message through the IWeiboShareAPI that shareToWeibo already
 * registered.
 */
package com.torbetra.comm.xsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.torbetra.dhxy.helper.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 微博分享异步任务
 */
final class WeiboShareTask extends AsyncTask<Void, Void, byte[]> {

    final String imageUrl;

    final Context context;

    final String title;

    final String description;

    final String actionUrl;

    final IWeiboShareAPI shareApi;

    WeiboShareTask(String imageUrl, Context context, String title, String description, String actionUrl, IWeiboShareAPI shareApi) {
        this.imageUrl = imageUrl;
        this.context = context;
        this.title = title;
        this.description = description;
        this.actionUrl = actionUrl;
        this.shareApi = shareApi;
    }

    protected void shareMessage(byte[] imageData) {
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        // The text part joins the title and description with a space. When the joined text is 80
        // chars or longer, only the first 30 chars plus "..." are kept, so a 90-char text becomes
        // 33 chars while a 79-char text stays whole.
        String content = title + " " + description;
        textObject.text = content.length() >= 80 ? content.substring(0, 30) + "..." : content;
        weiboMultiMessage.textObject = textObject;

        WebpageObject mediaObject = new WebpageObject();
        // Each web-page object gets a fresh GUID from the SDK.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        // Descriptions of 200 chars or more are cut to exactly 200 with no ellipsis; the title is
        // passed uncut.
        mediaObject.description = description.length() >= 200 ? description.substring(0, 200) : description;
        mediaObject.thumbData = imageData;
        mediaObject.actionUrl = actionUrl;
        weiboMultiMessage.mediaObject = mediaObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The transaction is the current time in milliseconds with no prefix, unlike the "webpage"
        // prefix used for WeChat.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMultiMessage;

        shareApi.sendRequest(request);
    }

    /**
     * Any exception falls back to the bundled app icon. A stream that does not decode throws
     * when it is scaled and also ends there.
     */
    protected byte[] downloadThumbnail(Void... params) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) new URL(imageUrl).openConnection();
            inputStream = urlConnection.getInputStream();
            Bitmap thumbBmp = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(inputStream),
                    WeChatShareHelper.THUMB_SIZE, WeChatShareHelper.THUMB_SIZE, true);
            // The thumbnail is recycled after PNG encoding.
            return WeChatShareHelper.bitmapToPngBytes(thumbBmp, true);
        } catch (Exception e) {
            e.printStackTrace();
            // The app icon fallback is encoded at its own size rather than scaled to THUMB_SIZE.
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
        shareMessage(imageData);
    }
}
