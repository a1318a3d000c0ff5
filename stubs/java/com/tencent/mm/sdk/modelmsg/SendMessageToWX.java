package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

/** Stand-in for the WeChat SDK (not served under this package): a share request and its answer. */
public class SendMessageToWX {

    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }

    /** Read from the Bundle WeChat sends back. */
    public static class Resp {
        public String transaction;
        public int errCode;

        public Resp(Bundle bundle) {
            transaction = bundle.getString("transaction");
            errCode = bundle.getInt("errCode");
        }
    }
}
