/*
 * Handles the reply to ServerApi.getTipsInfo by extracting three guide texts from
 * content.guide_info. Any failure, including a missing content or guide_info object, calls
 * onFailure with null.
 */
package com.torbetra.comm.c.network;

import android.text.TextUtils;

import com.base.lib.callback.RequestCallback;
import com.torbetra.comm.callback.ResultCallback;
import com.torbetra.comm.util2.Logger;

import org.json.JSONObject;

final class TipsCallback implements RequestCallback {
    final ResultCallback callback;

    TipsCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError() {
        Logger.log("Wind", "get tips info 12 error");
        callback.onFailure(null);
    }

    @Override
    public void onResponse(String json) {
        JSONObject jsonObject;
        Logger.logWithTag("Wind", "get tips info 12", "j--->" + json);
        if (TextUtils.isEmpty(json)) {
            Logger.logWarningWithTag("Wind", "get tips info 12 error", "str_ok is null");
            callback.onFailure(null);
            return;
        }
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            Logger.logError("Wind", "get tips info 12 error", "get jsonObject error");
            e.printStackTrace();
            jsonObject = null;
        }
        // Each optJSONObject step returns null when its key is absent or not an object, so the
        // chain is checked level by level before guideInfo is read below.
        if (jsonObject == null || jsonObject.optInt("status", -1) != 0 || jsonObject.optJSONObject("content") == null
                || jsonObject.optJSONObject("content").optJSONObject("guide_info") == null) {
            Logger.logWarningWithTag("Wind", "get tips info 12 error", "jsonObject is null or status error");
            callback.onFailure(null);
        } else {
            JSONObject guideInfo = jsonObject.optJSONObject("content")
                    .optJSONObject("guide_info");
            // Array order is fixed: index 0 holds the success text, 1 the retry text and 2 the
            // failed text; a missing key leaves an empty string in its slot.
            callback.onSuccess(new String[]{guideInfo
                    .optString("dhxy_guide_success"), guideInfo
                    .optString("dhxy_guide_retry"), guideInfo
                    .optString("dhxy_guide_failed")});
        }
    }
}
