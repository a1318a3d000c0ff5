/*
 * Holds the action strings and extra keys that the app's broadcasts and HelperReceiver share, plus
 * static helpers that each build an Intent for one action, attach its extras and send it through
 * HelperApplication.appContext. Five of the six helpers send actions that HelperService's receiver
 * handles. The receiver reads extras back by these same constants, so a key must be changed on
 * both sides at once.
 */
package com.torbetra.comm.service;

import android.content.Intent;

import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.bean.ParamBean;

public class BroadcastSender {

    // ====================INTENT-ACTION=======================
    public static final String START_DOWNLOAD_APK               = "com.torbetra.dhxy.helper.start.download.apk";
    public static final String LOAD_SPLASH_BACKGROUND           = "com.torbetra.dhxy.helper.load.splash.background";
    public static final String LOAD_GAME_SOS                    = "com.torbetra.dhxy.helper.load.game.sos";      // 自动加载更新过的游戏版本数据，so
    public static final String GET_SERVER_QBANK                 = "com.torbetra.dhxy.helper.get.server.qbank";   // 获取服务器最新版题库数据
    /**
     * INJECT_SO_LIB_SUCCESS, SHOW_SO_LIB_HINT, DISPLAY_SMART_VIEW and COMMIT_CORRECT_ANSWER are
     * registered without PERMISSION; LOAD_GAME_SO and the other received actions require it.
     */
    public static final String INJECT_SO_LIB_SUCCESS            = "com.torbetra.dhxy.helper.inject.so.lib.success";
    public static final String LOAD_GAME_SO                     = "com.torbetra.dhxy.helper.load.game.so";
    public static final String SHOW_SO_LIB_HINT                 = "com.torbetra.dhxy.helper.show.so.lib.hint";
    public static final String DISPLAY_SMART_VIEW               = "com.torbetra.dhxy.helper.display.smart.view";
    public static final String COMMIT_CORRECT_ANSWER            = "com.torbetra.dhxy.helper.commit.correct.answer";

    /**
     * Sent by GameSoDownloader with the updated ParamBean; HelperService's receiver filters do not
     * list this action.
     */
    public static final String DOWNLOAD_SO_LIB_SUCCESS          = "com.torbetra.dhxy.helper.download.so.lib.success";

    // Signature permission that senders of the app's own actions must hold.
    public static final String PERMISSION                       = "com.torbetra.dhxy.helper.permission.HELPER_BROADCAST";

    // ====================INTENT-PARAMETER====================
    public static final String GAME_BEAN                        = "game_bean";
    public static final String APK_URL                          = "apkUrl";
    /**
     * GAME_BEAN_ID, QUESTION_BEAN_ID and QUESTION_BEAN_VERSION_ carry the three string arguments
     * of sendGetServerQbankBroadcast, which HelperReceiver passes on in the same order.
     */
    public static final String GAME_BEAN_ID                     = "game_bean_id";
    public static final String QUESTION_BEAN_ID                 = "question_bean_id";
    public static final String QUESTION_BEAN_VERSION_           = "question_bean_version_";
    /**
     * Hint text shown as a toast; a missing extra shows an empty toast.
     */
    public static final String SHOW_SO_LIB_HINT_KDY             = "show_so_lib_hint_kdy";
    /**
     * Base64-encoded JSON that HelperReceiver decodes before HelperService.displaySmartView reads
     * its fields.
     */
    public static final String DISPLAY_JSON                     = "display_json";
    /**
     * Base64-encoded JSON with question, options and answer fields, decoded by
     * HelperService.commitCorrectAnswer.
     */
    public static final String ANSWER = "answer";

    /**
     * 发送预加载闪屏背景的广播
     */
    public static void sendLoadSplashBroadcast() {
        final Intent intent = new Intent(LOAD_SPLASH_BACKGROUND);
        // No extras, since the receiver only calls ServerApi.preloadSplash for this action.
        HelperApplication.appContext.sendBroadcast(intent);
    }

    /**
     * 发送加载游戏so的广播
     */
    public static void sendLoadGameSoBroadcast(final ParamBean gameBean) {
        final Intent intent = new Intent(LOAD_GAME_SO);
        // ParamBean goes in as Serializable; HelperReceiver reads it back with
        // getSerializableExtra and wraps it in a one-item list.
        intent.putExtra(GAME_BEAN, gameBean);
        HelperApplication.appContext.sendBroadcast(intent);
    }

    /**
     * 发送开始下载Apk的广播
     */
    public static void sendStartDownloadApkBroadcast(final String url) {
        final Intent intent = new Intent(START_DOWNLOAD_APK);
        // The URL also names the cached file: HelperService hashes it with md5, so resending the
        // same URL installs the cached APK instead of downloading again.
        intent.putExtra(APK_URL, url);
        HelperApplication.appContext.sendBroadcast(intent);
    }

    /**
     * 发送获取服务器上最新问题库数据的广播
     */
    public static void sendGetServerQbankBroadcast(final String gameBeanId, final String lastQueryId, final String lastModifyId) {
        final Intent intent = new Intent(GET_SERVER_QBANK);
        intent.putExtra(GAME_BEAN_ID, gameBeanId);
        // Positional: lastQueryId goes under QUESTION_BEAN_ID and lastModifyId under
        // QUESTION_BEAN_VERSION_, so swapping the arguments swaps them in the server request.
        intent.putExtra(QUESTION_BEAN_ID, lastQueryId);
        intent.putExtra(QUESTION_BEAN_VERSION_, lastModifyId);
        HelperApplication.appContext.sendBroadcast(intent);
    }

    /**
     * 发送自动加载更新过的游戏so的广播
     */
    public static void sendLoadGameSosBroadcast() {
        final Intent intent = new Intent(LOAD_GAME_SOS);
        // The receiver rebuilds the list of outdated games from GameStore, so nothing needs to be
        // attached.
        HelperApplication.appContext.sendBroadcast(intent);
    }

    /**
     * 发送下载so lib成功的广播
     */
    public static void sendDownloadSoLibSuccessBroadcast(final ParamBean gameBean) {
        final Intent intent = new Intent(DOWNLOAD_SO_LIB_SUCCESS);
        // Sent by GameSoDownloader only when its run was started with broadcast true.
        intent.putExtra(GAME_BEAN, gameBean);
        HelperApplication.appContext.sendBroadcast(intent);
    }
}
