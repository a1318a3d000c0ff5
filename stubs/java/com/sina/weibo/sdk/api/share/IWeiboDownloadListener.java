package com.sina.weibo.sdk.api.share;

/** Stand-in for the Weibo SDK (not served): told when the user declines to install Weibo. */
public interface IWeiboDownloadListener {

    void onCancel();
}
