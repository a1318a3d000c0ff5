/*
 * Downloads game so files on a background thread, one ParamBean per thread, taken from the front
 * of a shared list. Each run waits for a network connection, streams the bean's URL into the app's
 * files directory, records the new version in GameStore and optionally broadcasts success. Success
 * or failure, the bean is then removed and, if any remain, HelperService.loadGameSo starts the
 * next thread with the same list and broadcast off, so downloads run one after another.
 */
package com.torbetra.comm.service;

import android.content.Context;

import com.base.lib.util.NetworkUtil;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.bean.ParamBean;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.comm.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

class GameSoDownloader implements Runnable {

    final HelperService service;

    /**
     * Raw mutable list of ParamBean; get(0) needs it non-empty, and remove needs it modifiable.
     */
    final List games;

    /**
     * True only for the first run of a LOAD_GAME_SO request.
     */
    final boolean broadcast;

    GameSoDownloader(final HelperService service, final List games, final boolean broadcast) {
        super();
        this.service = service;
        this.games = games;
        this.broadcast = broadcast;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        // Polls once per second with no limit, so the thread blocks until the device is connected.
        while (!NetworkUtil.isConnected(HelperApplication.appContext)) {
            try {
                Logger.logWarningWithTag("Wind", "load game so", "network is bad--->sleep 1000ms");
                Thread.sleep(1000);
            } catch (final Exception e) {
            }
        }
        byte[] buffer = null;   // 用于从inputStream到fos的缓存
        final ParamBean bean = (ParamBean) games.get(0);
        final File destFile = new File(HelperApplication.appContext.getFilesDir(), bean.getParam7());
        Logger.logWithTag("Wind", "load game so", "start to write so file, file name is " + bean.getParam7());
        try {
            conn = (HttpURLConnection) new URL(bean.getParam8()).openConnection();
            inputStream = conn.getInputStream();
            // Deleted only after the connection yields a stream, so an unreachable URL leaves the
            // previous file in place.
            destFile.delete();
            fos = HelperApplication.appContext.openFileOutput(bean.getParam7(), Context.MODE_PRIVATE);
            buffer = new byte[4096];

            do {
                final int len = inputStream.read(buffer);
                if (len != -1) {
                    fos.write(buffer, 0, len);
                } else {
                    break;
                }
            } while (true);

            Logger.logWithTag("Wind", "load game so", "write so file success, file name is " + bean.getParam7());

            // loadOutdatedGameSos picks games whose param10 differs from param9, so making them
            // equal keeps this game from being downloaded again.
            bean.setParam9(bean.getParam10());
            bean.setParam11("1");

            GameStore.saveGame(null, bean);

            Logger.logWithTag("Wind", "load game so", "update db game info, game id is " + bean.getParam1());

            games.remove(bean);

            if (broadcast) {
                BroadcastSender.sendDownloadSoLibSuccessBroadcast(bean);
            }
        } catch (final Exception e) {
            Logger.logError("Wind", "load game so", "write so file error, file name is " + bean.getParam7());
            e.printStackTrace();
            // Left for the next plugin update; the rest of the list goes on.
            games.remove(bean);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached on both paths because each removes the bean; for example, three games give
            // three threads, each started from the previous one's finally block.
            if (games.size() == 0) {
                Logger.logWarningWithTag("Wind", "load game so", "finish update game so");
            } else {
                service.loadGameSo(games, false);
            }
        }
    }
}
