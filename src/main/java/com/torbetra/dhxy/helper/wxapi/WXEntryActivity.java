/*
 * Activity that, once created, hands itself to WeChatShareHelper.handleWeChatResponse, which
 * handles the WeChat share response it was opened with.
 */
package com.torbetra.dhxy.helper.wxapi;

import android.os.Bundle;

import com.torbetra.comm.BaseActivity;
import com.torbetra.comm.xsdk.WeChatShareHelper;

/**
 * 微信分享回调Activity
 */
public class WXEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShareHelper.handleWeChatResponse(this);
    }
}
