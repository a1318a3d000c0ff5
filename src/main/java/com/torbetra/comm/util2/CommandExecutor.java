/*
 * Runs a shell command through Runtime.exec and feeds its standard output, one line at a time, to
 * an OutputCallback until the callback accepts a line or the output ends. The return value reports
 * whether a line was accepted. Failures are logged and reported through callback.onFailure. The
 * stream and the process are released on every path that starts one.
 */
package com.torbetra.comm.util2;

import android.text.TextUtils;

import java.io.DataInputStream;

public class CommandExecutor {

    /**
     * Returns true only when callback.onLine returned true for some line; with a null or empty cmd
     * nothing runs and the result is false.
     */
    public static boolean execCommand(String cmd, OutputCallback callback) {
        boolean found = false;
        Process process = null;
        DataInputStream inputStream = null;
        // TextUtils.isEmpty treats null and "" alike, so both skip the exec; a null callback there
        // is only logged, never called.
        if (TextUtils.isEmpty(cmd)) {
            if (callback == null) {
                Logger.logWarningWithTag("Wind", "execute cmd get input stream error",
                        "cmd and callback is null");
            } else {
                Logger.logWarningWithTag("Wind", "execute cmd get input stream error", "cmd is null");
                callback.onFailure();
            }
        } else {
            try {
                process = Runtime.getRuntime().exec(cmd);
                String line;
                inputStream = new DataInputStream(process.getInputStream());
                while (true) {
                    line = inputStream.readLine();
                    if (line == null) {
                        break;
                    }
                    // A true answer ends the read early, so later output is left unread and the
                    // process is destroyed below.
                    if (callback.onLine(line)) {
                        found = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Logger.logError("Wind", "execute cmd get input stream error",
                        "get runtime stream error");
                e.printStackTrace();
                callback.onFailure();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Still false after an exception or when the output ended before any line was accepted.
        return found;
    }
}
