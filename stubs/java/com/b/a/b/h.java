package com.b.a.b;

/** Stand-in for the maker's shrunk storage helper (not served): the image cache folder name. */
public class h {

    public static String c() {
        return "dhxy_helper/imageCache";
    }
}
