package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (not served): the text and webpage of a share. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
