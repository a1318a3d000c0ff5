/*
 * Handles the reply to ServerApi.getServerGameList and passes the parsed game list to the
 * ResultCallback on success. Every failure calls onFailure with null rather than a message, so
 * callers must supply their own error text.
 */
package com.torbetra.comm.c.network;

import android.text.TextUtils;

import com.base.lib.callback.RequestCallback;
import com.torbetra.comm.callback.ResultCallback;
import com.torbetra.comm.game.GameParser;
import com.torbetra.comm.util2.Logger;

import org.json.JSONObject;

final class GameListCallback implements RequestCallback {
    final ResultCallback callback;

    GameListCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError() {
        Logger.logWarningWithTag("Wind", "get server game list 16 error", "unknown error");
        callback.onFailure(null);
    }

    @Override
    public void onResponse(String json) {
        JSONObject jsonObject;
        Logger.logWithTag("Wind", "get server game list 16", "j--->" + json);
        if (TextUtils.isEmpty(json)) {
            Logger.logWarningWithTag("Wind", "get server game list 16 error", "str_ok is null");
            callback.onFailure(null);
            return;
        }
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            Logger.logError("Wind", "get server game list 16 error", "get jsonObject error");
            e.printStackTrace();
            jsonObject = null;
        }
        // A missing status reads as -1, so only an explicit 0 is success; the whole parsed object,
        // not just its content, is handed to GameParser.parseGameList.
        if (jsonObject == null || jsonObject.optInt("status", -1) != 0) {
            Logger.logWarningWithTag("Wind", "get server game list 16 error", "jsonObject is null or status error");
            callback.onFailure(null);
        } else
            callback.onSuccess(GameParser.parseGameList(jsonObject));
    }
}
