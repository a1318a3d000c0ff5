package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Stand-in for the Weibo SDK (not served): a fresh id for each shared object. */
public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
