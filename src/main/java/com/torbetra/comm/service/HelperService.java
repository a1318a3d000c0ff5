/*
 * Runs as a started, unbound service that owns the broadcast receiver and does the work it routes:
 * installing APKs, downloading game so files, showing answers in the floating view and submitting
 * answers to the server. onCreate sets the context field that AnswerCallback and DownloadCallback
 * read. The floating view is hidden by a delayed handler message whose timer each display
 * restarts, so only the latest display decides when it disappears.
 */
package com.torbetra.comm.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import com.base.app.util.Toaster;
import com.base.lib.util.AppConfig;
import com.base.lib.util.NetworkUtil;
import com.lib.core.utils.ApkUtil;
import com.lib.core.utils.DownloadUtil;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.bean.ParamBean;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.comm.c.network.ServerApi;
import com.torbetra.comm.util2.Logger;
import com.torbetra.comm.view.floatview.smart.SmartFloatView;
import com.torbetra.dhxy.helper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HelperService extends Service {

    /**
     * 广播接收器
     */
    private BroadcastReceiver receiver;

    /**
     * Built while the service is constructed on the main thread, so its messages, including the
     * delayed hide, run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ServiceHandler(this);

    @Override
    public IBinder onBind(final Intent intent) {
        // Returns null, so clients cannot bind; the service is only started.
        return null;
    }

    /**
     * Set to the service itself in onCreate; the callbacks use it to show views and install APKs.
     */
    Context context;

    /**
     * 注册广播
     */
    private void registerActionReceiver() {
        // 注册广播
        receiver = new HelperReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastSender.START_DOWNLOAD_APK);
        filter.addAction(BroadcastSender.LOAD_SPLASH_BACKGROUND);
        filter.addAction(BroadcastSender.LOAD_GAME_SOS);
        filter.addAction(BroadcastSender.LOAD_GAME_SO);
        filter.addAction(BroadcastSender.GET_SERVER_QBANK);
        // The app's own actions: only senders holding its signature permission reach them.
        registerReceiver(receiver, filter, BroadcastSender.PERMISSION, null);
        // The game plugin sends these from the game's process, so they stay open to other apps.
        final IntentFilter pluginFilter = new IntentFilter();
        pluginFilter.addAction(BroadcastSender.INJECT_SO_LIB_SUCCESS);
        pluginFilter.addAction(BroadcastSender.SHOW_SO_LIB_HINT);
        pluginFilter.addAction(BroadcastSender.DISPLAY_SMART_VIEW);
        pluginFilter.addAction(BroadcastSender.COMMIT_CORRECT_ANSWER);
        // The same receiver is used in both registrations, so the single unregisterReceiver in
        // onDestroy removes both filters.
        registerReceiver(receiver, pluginFilter);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before registerActionReceiver so no broadcast reaches code that reads a null
        // context.
        this.context = this;
        registerActionReceiver();
    }

    final void downloadAndInstallApk(final String apkUrl) {
        Logger.log("apkUrl: " + apkUrl);
        // The cache file is named by the URL's md5 hash, so a given URL always maps to one file
        // and an earlier finished download is installed without fetching again.
        final String path = context.getExternalCacheDir().getAbsolutePath() + File.separator + NetworkUtil.md5(apkUrl) + ".apk";
        Logger.log("localPath: " + path);
        final File file = new File(path);
        if (file.exists()) {
            ApkUtil.install(context, path);
        } else {
            Toaster.show(HelperApplication.appContext, getString(R.string.downloading_tips));
            DownloadUtil.download(apkUrl, path, new DownloadCallback(this, path));
        }
    }

    final void loadGameSo(final List games, final boolean broadcast) {
        Logger.logWarningWithTag("Wind", "load game so", "games's size--->" + games.size());
        // Each call starts one thread; GameSoDownloader calls back here for the next item, so a
        // list of n games yields n threads run in turn.
        new Thread(new GameSoDownloader(this, games, broadcast)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterActionReceiver();
    }

    /**
     * 反注册广播
     */
    private void unregisterActionReceiver() {
        unregisterReceiver(receiver);
    }

    final void displaySmartView(final String displayJson) {
        if (TextUtils.isEmpty(displayJson)) {
            Logger.logWarningWithTag("Wind", "display smart view error", "displayJson is null");
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(displayJson);
            } catch (final Exception e) {
                Logger.logError("Wind", "display smart view error", "get jsonObject error");
                e.printStackTrace();
            }
            if (jsonObject != null) {
                final String style = jsonObject.optString("style");
                final String question = jsonObject.optString("question");
                final String questionReduce = jsonObject.optString("questionReduce");
                // A missing displayTime defaults to 10000 ms, and optString gives "" for missing
                // text keys.
                final int displayTime = jsonObject.optInt("displayTime", 10000);
                // Cancels the pending hide from an earlier display so its timer cannot cut this
                // one short.
                handler.removeMessages(1);
                final int actionFlag = jsonObject.optInt("actionFlag", 0);
                // actionFlag 0, the default, shows the question text as-is; any other value looks
                // for an answer.
                if (actionFlag == 0) {
                    SmartFloatView.getInstance().show(context, style, question, false, false);
                } else {
                    // When question equals the show_smart_hint_emoji string, questionReduce is
                    // shown with the third show flag true and no answer is looked up.
                    if (getString(R.string.show_smart_hint_emoji).equals(question)) {
                        SmartFloatView.getInstance().show(context, style, questionReduce, true, false);
                    } else {
                        // Local lookup comes first, keyed by the game id stored in AppConfig and
                        // the questionReduce text; null falls back to the server.
                        final String answer = GameStore.queryAnswer(AppConfig.getString(context, "game_bean_id"), questionReduce);
                        if (answer == null) {
                            if (NetworkUtil.isConnected(context)) {
                                // Asynchronous: AnswerCallback shows the result with the same
                                // style when it arrives, while the hide timer below is already
                                // running.
                                ServerApi.queryServerAnswer(question, new AnswerCallback(this, style));
                            } else {
                                SmartFloatView.getInstance().show(context, style, context.getString(R.string.http_failed_tips), false, true);
                            }
                        } else {
                            SmartFloatView.getInstance().show(context, style, String.format(context.getString(R.string.show_answer_tips), answer), false, false);
                        }
                    }
                }
                // Example: a display at 0 ms with 10000 and another at 4000 ms with 3000 leave one
                // pending message, so the view hides at 7000 ms.
                handler.sendEmptyMessageDelayed(1, displayTime);
            }
        }
    }

    final void loadOutdatedGameSos() {
        // 加载游戏数据中有更新的so
        final List games = GameStore.queryGames(false, null, "1");
        final List newGames = new ArrayList<>();
        final Iterator iterator = games.iterator();
        ParamBean bean;
        while (iterator.hasNext()) {
            bean = (ParamBean) iterator.next();
            // A game counts as outdated when param10 differs from param9; GameSoDownloader makes
            // them equal after a successful download.
            if (!bean.getParam10().equals(bean.getParam9())) {   // 有更新
                newGames.add(bean);
            }
        }
        if (newGames.size() == 0) {
            Logger.logWithTag("Wind", "load game sos", "all game sos are newest!!");
        } else {
            // broadcast false, so these background updates send no success broadcast.
            loadGameSo(newGames, false);
        }
    }

    final void commitCorrectAnswer(final String encodedAnswer) {
        if (TextUtils.isEmpty(encodedAnswer)) {
            Logger.logWarningWithTag("Wind", "commit new question to server error", "data is null");
        } else {
            // The network is checked before decoding, so an offline submission is dropped with a
            // log entry and not kept for later.
            if (NetworkUtil.isConnected(context)) {
                // Decoded in the platform default charset, UTF-8 on Android, and parsed as JSON
                // with question, options and answer fields.
                final String json = new String(Base64.decode(encodedAnswer, Base64.DEFAULT));
                Logger.logWithTag("Wind", "commit new question to server", json);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                } catch (Exception e) {
                    Logger.logError("Wind", "commit new question to server error", "get jsonObject error");
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    final String question = jsonObject.optString("question");
                    final String options = jsonObject.optString("options");
                    final String answer = jsonObject.optString("answer");
                    // Only question is required; options and answer are sent even when empty, as
                    // optString returns "" for missing keys.
                    if (!TextUtils.isEmpty(question)) {
                        ServerApi.commitNewQuestion(AppConfig.getString(context, "game_bean_id"), question, options, answer, 2);
                    }
                }
            } else {
                Logger.logWarningWithTag("Wind", "commit new question to server error", "network error");
            }
        }
    }
}
