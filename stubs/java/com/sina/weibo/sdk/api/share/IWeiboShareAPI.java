package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK (not served): the calls the app makes. */
public interface IWeiboShareAPI {

    boolean isWeiboAppInstalled();

    boolean registerApp();

    void registerWeiboDownloadListener(IWeiboDownloadListener listener);

    boolean sendRequest(SendMultiMessageToWeiboRequest request);
}
