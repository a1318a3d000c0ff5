/*
 * A Weibo download listener whose cancel callback does nothing; it is registered when the Weibo
 * app is absent.
 */
package com.torbetra.comm.xsdk;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

/**
 * 空操作类
 */
final class NoopWeiboDownloadListener implements IWeiboDownloadListener {

    @Override
    public void onCancel() {
        // do nothing
    }
}
