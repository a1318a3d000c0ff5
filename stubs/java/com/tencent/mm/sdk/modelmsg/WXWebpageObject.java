package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK (not served under this package): a shared webpage. */
public class WXWebpageObject {
    public String webpageUrl;
}
