package com.torbetra.comm.util2;

/**
 * Every method here is empty or forwards to an empty one, so no call produces output.
 */
public class Logger {
    public static void log(String message) {

    }

    public static void log(String tag, String message) {
        logWarningWithTag(tag, "", message);
    }



    public static void logWithTag(String tag, String message, String detail) {
    }



    public static void logWarning(String tag, String message) {
        logError(tag, "", message);
    }

    public static void logWarningWithTag(String tag, String message, String detail) {
    }

    public static void logError(String tag, String message, String detail) {
    }

}
