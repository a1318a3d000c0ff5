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
    public void onResponse(String str) {
        JSONObject jSONObject;
        Logger.logWithTag("Wind", "get tips info 12", "j--->" + str);
        if (TextUtils.isEmpty(str)) {
            Logger.logWarningWithTag("Wind", "get tips info 12 error", "str_ok is null");
            callback.onFailure(null);
            return;
        }
        try {
            jSONObject = new JSONObject(str);
        } catch (Exception e) {
            Logger.logError("Wind", "get tips info 12 error", "get jsonObject error");
            e.printStackTrace();
            jSONObject = null;
        }
        if (jSONObject == null || jSONObject.optInt("status", -1) != 0 || jSONObject.optJSONObject("content") == null
                || jSONObject.optJSONObject("content").optJSONObject("guide_info") == null) {
            Logger.logWarningWithTag("Wind", "get tips info 12 error", "jsonObject is null or status error");
            callback.onFailure(null);
        } else {
            JSONObject jSONObject2 = jSONObject.optJSONObject("content")
                    .optJSONObject("guide_info");
            callback.onSuccess(new String[]{jSONObject2
                    .optString("dhxy_guide_success"), jSONObject2
                    .optString("dhxy_guide_retry"), jSONObject2
                    .optString("dhxy_guide_failed")});
        }
    }
}
