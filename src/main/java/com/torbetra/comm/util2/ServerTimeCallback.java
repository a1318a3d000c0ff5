/*
 * Handles the server-time response for ServerTime. On success it sets ServerTime.timeOffset to
 * server time minus local time and saves it as "span". It also marks "effective" true. On a failed
 * request, non-zero status or bad JSON it marks "effective" false and resends while retryCount is
 * above zero.
 */
package com.torbetra.comm.util2;

import com.base.lib.callback.RequestCallback;
import com.base.lib.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class ServerTimeCallback implements RequestCallback {

    final ServerTime serverTime;

    ServerTimeCallback(ServerTime serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public void onError() {
        Logger.log("sendGetServerTimeRequest hcpo_error");
        AppConfig.putString(serverTime.context, "effective", "false");
        // Each retry uses up one of the retryCount attempts; once it reaches zero, errors only set
        // "effective" to false.
        if (serverTime.retryCount > 0) {
            serverTime.syncServerTime();
            serverTime.retryCount--;
        }
    }

    @Override
    public void onResponse(String json) {
        Logger.log("sendGetServerTimeRequest str_ok" + json);
        try {
            // A missing "status" also counts as 0, that is, success.
            if (new JSONObject(json).optInt("status", 0) == 0) {
                long serverMillis =
                        new JSONObject(json).getJSONObject("content").optLong("timestamp");
                // Example: a server timestamp of 1,005,000 read at local 1,000,000 stores 5,000,
                // which the ServerTime constructor reloads from "span" in a later process.
                ServerTime.timeOffset =
                        serverMillis - System.currentTimeMillis();
                Logger.log("serverMillis: " + serverMillis);
                Logger.log("span: " + ServerTime.timeOffset);
                AppConfig.putString(serverTime.context, "effective", "true");
                AppConfig.putString(serverTime.context, "span",
                        String.valueOf(ServerTime.timeOffset));
            } else {
                onError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError();
        }
    }

}
