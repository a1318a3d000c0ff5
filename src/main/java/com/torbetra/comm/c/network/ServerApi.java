/*
 * Exposes static entry points for each server call the app makes. Each builds a dispatch URL from
 * a class and command id, fills a parameter map, and hands the work to a request callback or a
 * background Runnable in this package. Calls that return data report through a ResultCallback,
 * while the user track, question commit, question bank and splash calls report nothing to the
 * caller. Most entry points log a warning and return silently when the application context, a
 * required argument or the callback is missing, so the caller then gets no callback at all.
 */
package com.torbetra.comm.c.network;

import android.text.TextUtils;

import com.base.lib.util.AppConfig;
import com.base.lib.util.FileDownloader;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.callback.ResultCallback;
import com.torbetra.comm.util2.AppIdentity;
import com.torbetra.comm.util2.AppUtils;
import com.torbetra.comm.util2.Logger;

import java.util.HashMap;
import java.util.Map;

public class ServerApi {
    /**
     * Starts SplashLoader on its own thread because it makes a blocking request and writes a file;
     * the application context is needed to reach the files directory.
     */
    public static void preloadSplash() {
        if (HelperApplication.appContext == null) {
            Logger.logWarningWithTag("Wind", "load splash background 14 error", "application context is null");
            return;
        }
        new Thread(new SplashLoader()).start();
    }

    /**
     * Sends no parameters; on success VersionInfoCallback turns the reply into a VersionBean.
     */
    public static void getServerVersionInfo(ResultCallback onFinishListener) {
        if (onFinishListener == null) {
            Logger.logWarningWithTag("Wind", "get server version info 11 error", "callback is null");
            return;
        }

        String baseUrl = DispatchUrl.buildDispatchUrl(0, 11);
        Logger.logWithTag("Wind", "get server version info 11", "u--->" + baseUrl);
        FileDownloader.requestAsync(baseUrl, new HashMap(), new VersionInfoCallback(onFinishListener));
    }

    /**
     * Needs the application context for the device id and for the saved game_bean_id, which is
     * sent as the game the question belongs to.
     */
    public static void queryServerAnswer(String question, ResultCallback onFinishListener) {
        if (HelperApplication.appContext == null || TextUtils.isEmpty(question) || onFinishListener == null) {
            Logger.logWarningWithTag("Wind", "query server answer 200 error", "method pramas error");
            return;
        }
        String baseUrl = DispatchUrl.buildDispatchUrl(200, 200);
        Map parameter = new HashMap();
        parameter.put("did", AppIdentity.getDeviceInfo().getDeviceId(HelperApplication.appContext));
        parameter.put("game_id", AppConfig.getString(HelperApplication.appContext, "game_bean_id"));
        parameter.put("question", question);
        Logger.logWithTag("Wind", "query server answer 200", "u--->" + baseUrl + (parameter.toString() + ""));
        FileDownloader.requestAsync(baseUrl, parameter, new AnswerCallback(System.currentTimeMillis(), onFinishListener));
    }

    /**
     * The track payload comes from AppUtils.buildTrackData with a fixed first argument of 1; the
     * reply is only logged.
     */
    public static void commitUserTrack(String action, String number) {
        if (TextUtils.isEmpty(action)) {
            Logger.logWarningWithTag("Wind", "commit user track error", "action code is null");
            return;
        }
        String url = DispatchUrl.buildDispatchUrl(100, 100);
        Map map = new HashMap();
        map.put("action_tracker", AppUtils.buildTrackData("1", action, number));
        FileDownloader.requestAsync(url, map, new TrackCallback());
    }

    /**
     * gameId is not checked here, but lastQueryId, lastModifyId and limit must be non-empty;
     * QuestionBankFetcher calls back into this method to fetch each following page.
     */
    public static void getServerQuestionBank(String gameId, String lastQueryId, String lastModifyId, String limit) {
        if (HelperApplication.appContext == null || TextUtils.isEmpty(lastQueryId) || TextUtils.isEmpty(lastModifyId) || TextUtils.isEmpty(limit)) {
            Logger.logWithTag("Wind", "get server question bank 201 error", "method pramas error");
            return;
        }

        new Thread(new QuestionBankFetcher(gameId, lastQueryId, lastModifyId, limit)).start();

    }

    /**
     * Performs no argument checks; retry is the number of extra attempts QuestionCommitCallback
     * may make after failures.
     */
    public static void commitNewQuestion(String gameId, String question, String options, String answer, int retry) {
        String baseUrl = DispatchUrl.buildDispatchUrl(200, 202);
        HashMap parameter = new HashMap();
        parameter.put("game_id", gameId);
        parameter.put("question", question);
        parameter.put("answer", answer);
        parameter.put("options", options);
        Logger.logWithTag("Wind", "commit new question to server 202", baseUrl + "" + (parameter.toString() + ""));
        FileDownloader.requestAsync(baseUrl, parameter, new QuestionCommitCallback(retry, gameId, question, answer, options));
    }

    /**
     * On success the callback receives a three-element String array of guide texts.
     */
    public static void getTipsInfo(ResultCallback onFinishListener) {
        if (onFinishListener == null) {
            Logger.logWarningWithTag("Wind", "get tips info 12 error", "callback is null");
            return;
        }
        String baseUrl = DispatchUrl.buildDispatchUrl(0, 12);
        Logger.logWithTag("Wind", "get tips info 12", "u--->" + baseUrl);
        FileDownloader.requestAsync(baseUrl, new HashMap(), new TipsCallback(onFinishListener));

    }

    /**
     * Sends the device id; on success the callback receives the show_share_flag integer.
     */
    public static void getShowShareDialogFlag(ResultCallback onFinishListener) {
        if (HelperApplication.appContext == null || onFinishListener == null) {
            Logger.logWarningWithTag("Wind", "get show share dialog flag 15 error", "method pramas error");
            return;
        }
        Map parameter = new HashMap();
        parameter.put("did", AppIdentity.getDeviceInfo().getDeviceId(HelperApplication.appContext));
        String baseUrl = DispatchUrl.buildDispatchUrl(0, 15);
        Logger.logWithTag("Wind", "get show share dialog flag 15", "u--->" + baseUrl + (parameter.toString() + ""));
        FileDownloader.requestAsync(baseUrl, parameter, new ShareFlagCallback(onFinishListener));
    }

    public static void getServerGameList(ResultCallback onFinishListener) {
        if (HelperApplication.appContext == null || onFinishListener == null) {
            Logger.logWarningWithTag("Wind", "get server game list 16 error", "method pramas error");
            return;
        }
        String url = DispatchUrl.buildDispatchUrl(0, 16);
        Logger.logWithTag("Wind", "get server game list 16", "u--->" + url);
        FileDownloader.requestAsync(url, new HashMap(), new GameListCallback(onFinishListener));
    }

}
