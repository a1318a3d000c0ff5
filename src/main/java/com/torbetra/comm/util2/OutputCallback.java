package com.torbetra.comm.util2;

/**
 * onLine returns true to stop reading output. onFailure signals the command produced an error or
 * was empty.
 */
public interface OutputCallback {
    boolean onLine(String str);

    void onFailure();
}
