package com.lib.core.callback;

/** Stand-in for the maker's download callback (not served): called on the main thread. */
public interface DownloadListener {

    void onSuccess();

    void onFailure();
}
