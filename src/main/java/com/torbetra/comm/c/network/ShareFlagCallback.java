/*
 * Handles the reply to ServerApi.getShowShareDialogFlag and delivers content.show_share_flag to
 * the ResultCallback. Every failure calls onFailure with null.
 */
package com.torbetra.comm.c.network;

import android.text.TextUtils;

import com.base.lib.callback.RequestCallback;
import com.torbetra.comm.callback.ResultCallback;
import com.torbetra.comm.util2.Logger;

import org.json.JSONObject;

final class ShareFlagCallback implements RequestCallback {
    final ResultCallback callback;

    ShareFlagCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError() {
        Logger.logWarningWithTag("Wind", "get show share dialog flag 15 error", "unknown error");
        callback.onFailure(null);
    }

    @Override
    public void onResponse(String json) {
        JSONObject jsonObject;
        // Stays 0 when content lacks show_share_flag, because optInt defaults to 0, so a missing
        // flag reads the same as a zero flag.
        int showShareFlag = 0;
        Logger.logWithTag("Wind", "get show share dialog flag 15", "j--->" + json);
        if (TextUtils.isEmpty(json)) {
            Logger.logWarningWithTag("Wind", "get show share dialog flag 15 error", "str_ok is null");
            callback.onFailure(null);
            return;
        }
        try {
            jsonObject = new JSONObject(json);
            if (jsonObject.optInt("status", -1) == 0) {
                showShareFlag = jsonObject.getJSONObject("content").optInt("show_share_flag");
            } else {
                Logger.logWarningWithTag("Wind", "get show share dialog flag 15 error", "status error");
                callback.onFailure(null);
                return;
            }
        } catch (Exception e) {
            Logger.logWarning("Wind", "get show share dialog flag 15 error");
            e.printStackTrace();
            callback.onFailure(null);
            return;
        }
        callback.onSuccess(showShareFlag);
    }
}
