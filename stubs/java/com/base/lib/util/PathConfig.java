package com.base.lib.util;

/** Stand-in for the maker's path helper (not served): the image cache folder name. */
public class PathConfig {

    public static String getImageCacheDir() {
        return "dhxy_helper/imageCache";
    }
}
