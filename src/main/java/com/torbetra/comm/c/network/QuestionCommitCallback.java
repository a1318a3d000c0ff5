/*
 * Handles the reply to ServerApi.commitNewQuestion and schedules a retry on failure. Each
 * resubmission through RetryCommitCallback lowers the retry count by one. A commit started with
 * retry n therefore makes at most n further attempts, each after a two-second delay.
 */
package com.torbetra.comm.c.network;

import com.base.lib.callback.RequestCallback;
import com.torbetra.comm.util2.AppUtils;
import com.torbetra.comm.util2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class QuestionCommitCallback implements RequestCallback {
    final int retryCount;
    final String gameId;
    final String question;
    final String answer;
    final String options;

    QuestionCommitCallback(int retryCount, String gameId, String question, String answer, String options) {
        this.retryCount = retryCount;
        this.gameId = gameId;
        this.question = question;
        this.answer = answer;
        this.options = options;
    }

    // Retries the commit after a delay while attempts remain
    public void onError() {
        if (retryCount > 0) {
            AppUtils.runAfterDelay(System.currentTimeMillis(), 2000L, new RetryCommitCallback(this));
        }
    }

    public void onResponse(String str) {
        JSONObject jsonObject = null;
        Logger.logWithTag("Wind", "commit new question to server 202", str);
        try {
            jsonObject = new JSONObject(str);
        } catch (JSONException e) {
            Logger.logError("Wind", "commit new question to server 202 error", "get jsonObject error");
            e.printStackTrace();
        }
        // Any reply that carries a status counts as accepted, so a non-zero server status does not
        // trigger a retry; only unparsable JSON or an absent status does.
        if (jsonObject == null || jsonObject.optInt("status", -1) == -1) {
            Logger.logWarningWithTag("Wind", "commit new question to server 202 error", "jsonObject is null or status error");
            onError();
        }
    }
}
