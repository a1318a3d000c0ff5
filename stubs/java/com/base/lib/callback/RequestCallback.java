package com.base.lib.callback;

/** Stand-in for the maker's request callback (not served): called on the main thread. */
public interface RequestCallback {

    void onError();

    void onResponse(String body);
}
