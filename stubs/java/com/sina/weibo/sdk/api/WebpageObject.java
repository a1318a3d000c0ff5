package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (not served): a shared webpage. */
public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
}
