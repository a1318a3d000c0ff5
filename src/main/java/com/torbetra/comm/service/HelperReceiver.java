/*
 * Routes each broadcast the service registered for, choosing the work by the intent's action
 * alone. App actions go to HelperService or ServerApi. Plugin actions record the injection flag,
 * show toasts, or pass Base64 payloads to HelperService. Every action is logged first, and one
 * that matches no branch does nothing more.
 */
package com.torbetra.comm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.base.app.util.Toaster;
import com.base.lib.util.AppConfig;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.bean.ParamBean;
import com.torbetra.comm.c.network.ServerApi;
import com.torbetra.comm.util2.Logger;
import com.torbetra.dhxy.helper.R;

import java.util.ArrayList;
import java.util.List;

// 广播接收器
class HelperReceiver extends BroadcastReceiver {

    final HelperService service;

    HelperReceiver(final HelperService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        Logger.logWarningWithTag("Wind", "helper service process action", action);

        if (BroadcastSender.START_DOWNLOAD_APK.equals(action)) {
            // A null URL is passed on unchanged to downloadAndInstallApk.
            final String apkUrl = intent.getStringExtra(BroadcastSender.APK_URL);
            service.downloadAndInstallApk(apkUrl);
        } else if (BroadcastSender.LOAD_SPLASH_BACKGROUND.equals(action)) {
            ServerApi.preloadSplash();
        } else if (BroadcastSender.LOAD_GAME_SOS.equals(action)) {
            service.loadOutdatedGameSos();
        } else if (BroadcastSender.LOAD_GAME_SO.equals(action)) {
            final ParamBean gameBean = (ParamBean) intent.getSerializableExtra(BroadcastSender.GAME_BEAN);
            // A new mutable list is needed because GameSoDownloader removes the bean from it;
            // broadcast true makes this one download announce its success.
            final List games = new ArrayList();
            games.add(gameBean);
            service.loadGameSo(games, true);
        } else if (BroadcastSender.GET_SERVER_QBANK.equals(action)) {
            ServerApi.getServerQuestionBank(intent.getStringExtra(BroadcastSender.GAME_BEAN_ID),
                    intent.getStringExtra(BroadcastSender.QUESTION_BEAN_ID),
                    intent.getStringExtra(BroadcastSender.QUESTION_BEAN_VERSION_),
                    "2000");
        } else if (BroadcastSender.INJECT_SO_LIB_SUCCESS.equals(action)) {
            // Stores "1" under helper_activity_inject_libs in AppConfig before showing the success
            // toast.
            AppConfig.putString(context, "helper_activity_inject_libs", "1");
            Toaster.show(HelperApplication.appContext, HelperApplication.appContext.getString(R.string.so_inject_success));
        } else if (BroadcastSender.SHOW_SO_LIB_HINT.equals(action)) {
            final String hint = intent.getStringExtra(BroadcastSender.SHOW_SO_LIB_HINT_KDY);
            // Shows an empty toast when the hint extra is missing instead of passing null.
            Toaster.show(HelperApplication.appContext, hint == null ? "" : hint);
        } else if (BroadcastSender.DISPLAY_SMART_VIEW.equals(action)) {
            final String displayJson = intent.getStringExtra(BroadcastSender.DISPLAY_JSON);
            // TextUtils.isEmpty covers both a missing extra and an empty string.
            if (TextUtils.isEmpty(displayJson)) {
                Logger.logError("Wind", "display smart view error", "display_json is null");
            } else {
                // The decoded bytes become a String in the platform default charset, UTF-8 on
                // Android, which the service then parses as JSON.
                final String json = new String(Base64.decode(displayJson, Base64.DEFAULT));
                Logger.logWithTag("Wind", "display smart view", "display_json--->" + json);
                service.displaySmartView(json);
            }
        } else if (BroadcastSender.COMMIT_CORRECT_ANSWER.equals(action)) {
            // Passed on still encoded; commitCorrectAnswer decodes it itself, unlike the display
            // payload above.
            service.commitCorrectAnswer(intent.getStringExtra(BroadcastSender.ANSWER));
        }
    }
}
