package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (not served): shared text. */
public class TextObject {
    public String text;
}
