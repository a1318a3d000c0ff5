package com.torbetra.comm.util2;

/**
 * Every method here is empty or forwards to an empty one, so no call produces output.
 */
public class Logger {
    public static void log(String str) {

    }

    public static void log(String str, String tag) {
        logWarningWithTag(str, "", tag);
    }



    public static void logWithTag(String tag, String s, String s2) {
    }



    public static void logWarning(String str, String tag) {
        logError(str, "", tag);
    }

    public static void logWarningWithTag(String tag, String s, String s2) {
    }

    public static void logError(String tag, String s, String s2) {
    }

}
