/*
 * Receives the reply to ServerApi.commitUserTrack and only logs the outcome; nothing is reported
 * back to the caller.
 */
package com.torbetra.comm.c.network;

import com.base.lib.callback.RequestCallback;
import com.torbetra.comm.util2.Logger;

final class TrackCallback implements RequestCallback {

    @Override
    public void onError() {
        Logger.log("commitUserTrack hcpo_error");
    }

    @Override
    public void onResponse(String json) {
        Logger.log("commitUserTrack str_ok" + json);
    }
}
