/*
 * Activity that receives the Weibo share result. onCreate hands the activity to WeiboShareHelper,
 * which records the result, broadcasts it and finishes the activity.
 */
package com.torbetra.comm.xsdk;

import android.os.Bundle;

import com.torbetra.comm.BaseActivity;

/**
 * 微博分享回调Activity
 */
public class SWEntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeiboShareHelper.handleWeiboResponse(this);
    }
}
