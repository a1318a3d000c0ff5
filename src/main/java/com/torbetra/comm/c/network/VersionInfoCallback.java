/*
 * Handles the reply to ServerApi.getServerVersionInfo and builds a VersionBean from the raw JSON
 * on success. Every failure reports the localized get_server_version_error string, so the caller
 * gets a displayable message instead of null.
 */
package com.torbetra.comm.c.network;

import android.text.TextUtils;

import com.base.lib.callback.RequestCallback;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.bean.VersionBean;
import com.torbetra.comm.callback.ResultCallback;
import com.torbetra.comm.util2.Logger;
import com.torbetra.dhxy.helper.R;

import org.json.JSONObject;

final class VersionInfoCallback implements RequestCallback {
    final ResultCallback callback;

    VersionInfoCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError() {
        Logger.logWarningWithTag("Wind", "get server version info 11 error", "unknown error");
        callback.onFailure(HelperApplication.appContext.getString(R.string.get_server_version_error));
    }

    @Override
    public void onResponse(String json) {
        JSONObject jsonObject;
        Logger.logWithTag("Wind", "get server version info 11", "j--->" + json);
        // An empty body takes the same failure path as a request error.
        if (TextUtils.isEmpty(json)) {
            Logger.logWarningWithTag("Wind", "get server version info 11 error", "str_ok is null");
            callback.onFailure(HelperApplication.appContext.getString(R.string.get_server_version_error));
            return;
        }
        try {
            jsonObject = new JSONObject(json);
        }catch (Exception e) {
            Logger.logError("Wind", "get server version info 11 error", "get jsonObject error");
            e.printStackTrace();
            jsonObject = null;
        }
        // Only the status is checked; the whole reply string, not the parsed object, goes to the
        // VersionBean constructor, so a status 0 reply is passed on even without content.
        if (jsonObject == null || jsonObject.optInt("status", -1) != 0) {
            Logger.logWarningWithTag("Wind", "get server version info 11 error", "jsonObject is null or status error");
            callback.onFailure(HelperApplication.appContext.getString(R.string.get_server_version_error));
        } else
            callback.onSuccess(new VersionBean(json));
    }
}
