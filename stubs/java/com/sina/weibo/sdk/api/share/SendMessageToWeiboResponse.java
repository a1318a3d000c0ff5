package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

/** Stand-in for the Weibo SDK (not served): the answer read from the Bundle Weibo sends back. */
public class SendMessageToWeiboResponse {
    public final int errCode;

    public SendMessageToWeiboResponse(Bundle bundle) {
        if (!bundle.containsKey("errCode")) {
            throw new IllegalArgumentException("not a Weibo response");
        }
        errCode = bundle.getInt("errCode");
    }
}
