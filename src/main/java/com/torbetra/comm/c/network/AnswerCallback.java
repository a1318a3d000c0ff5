/*
 * Handles the reply to ServerApi.queryServerAnswer by logging the round-trip time and turning the
 * server JSON into one answer string. Every failure reports the same localized get_answer_failed
 * message through the ResultCallback. The failures are a request error, an empty body, unparsable
 * JSON, a non-zero status or a missing content object, and callers cannot tell them apart.
 */
package com.torbetra.comm.c.network;

import android.text.TextUtils;

import com.base.lib.callback.RequestCallback;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.callback.ResultCallback;
import com.torbetra.comm.util2.Logger;
import com.torbetra.dhxy.helper.R;

import org.json.JSONObject;

final class AnswerCallback implements RequestCallback {
    /**
     * Wall-clock millis taken just before the request was sent; both handlers subtract it from the
     * current time to log the round-trip cost.
     */
    final long startTime;
    final ResultCallback callback;

    AnswerCallback(long startTime, ResultCallback callback) {
        this.startTime = startTime;
        this.callback = callback;
    }

    public void onError() {
        Logger.logWarningWithTag("Wind", "query server answer 200 cost time",
                (System.currentTimeMillis() - startTime) + "");
        Logger.logWarningWithTag("Wind", "query server answer 200 error", "unknown error");
        callback.onFailure(HelperApplication.appContext.getString(R.string.get_answer_failed));
    }

    public void onResponse(String json) {
        Logger.logWarningWithTag("Wind", "query server answer 200 cost time", (System.currentTimeMillis() - startTime) + "");
        Logger.logWithTag("Wind", "query server answer 200", "j--->" + json);
        if (TextUtils.isEmpty(json)) {
            Logger.logWarningWithTag("Wind", "query server answer 200 error", "str_ok is null");
            callback.onFailure(HelperApplication.appContext.getString(R.string.get_answer_failed));
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            Logger.logError("Wind", "query server answer 200 error", "get jsonObject error");
            e.printStackTrace();
        }
        // A missing status reads as -1, so only an explicit 0 with a content object counts as
        // success; optString gives an empty answer when the key is absent.
        if (jsonObject == null || jsonObject.optInt("status", -1) != 0 || jsonObject.optJSONObject("content") == null) {
            Logger.logWarningWithTag("Wind", "query server answer 200 error", "jsonObject is null or status error");
            callback.onFailure(HelperApplication.appContext.getString(R.string.get_answer_failed));
        } else {
            callback.onSuccess(jsonObject.optJSONObject("content").optString("answer"));
        }
    }
}
