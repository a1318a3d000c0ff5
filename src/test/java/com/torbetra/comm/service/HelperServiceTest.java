/*
 * Drives HelperService through its broadcasts. It checks a single plugin download and the version
 * it records, downloads only for visible games whose plugin is outdated, toasts for plugin
 * notices, and an app update that is downloaded and then opened. Downloaded files are compared
 * with the served files, and requests(...) counts confirm there are no repeat downloads.
 */
package com.torbetra.comm.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.base.lib.util.AppConfig;
import com.base.lib.util.NetworkUtil;
import com.torbetra.comm.AppTestCase;
import com.torbetra.comm.bean.ParamBean;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.dhxy.helper.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** HelperService's downloads and notices. */
public class HelperServiceTest extends AppTestCase {

    /**
     * Reads from the directory the test server serves files from, so downloads can be compared
     * byte for byte.
     */
    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/server/files", name).toPath());
    }

    /**
     * Sets a stored game's server version (param10) and visible flag (param15), saves it, and
     * returns the reloaded row.
     */
    private static ParamBean game(String id, String serverVersion, String visible) {
        ParamBean game = GameStore.queryGame(false, id, null);
        game.setParam10(serverVersion);
        game.setParam15(visible);
        GameStore.saveGame(null, game);
        return GameStore.queryGame(false, id, null);
    }

    @Test
    public void pluginIsDownloadedAndRecorded() throws Exception {
        startHelperService();
        ParamBean game = GameStore.queryGame(false, "1", null);
        // Icon urls, name and server version are saved first, so the test can check that the
        // download keeps them.
        game.setParam2("http://tool.quizhelper.example/static/icon.png");
        game.setParam3("http://tool.quizhelper.example/static/icon_2x.png");
        game.setParam4("大话西游");
        game.setParam10("8");
        GameStore.saveGame(null, game);

        BroadcastSender.sendLoadGameSoBroadcast(GameStore.queryGame(false, "1", null));
        // param11 becomes "1" once the plugin file has been stored.
        await(() -> "1".equals(GameStore.queryGame(false, "1", null).getParam11()));
        assertArrayEquals(served("libwemegametooldhxy.so"),
                Files.readAllBytes(new File(app.getFilesDir(), "libwemegametooldhxy.so").toPath()));
        ParamBean stored = GameStore.queryGame(false, "1", null);
        // After the download, param9 takes the server version 8 from param10.
        assertEquals("8", stored.getParam9());
        assertEquals("http://tool.quizhelper.example/static/icon.png", stored.getParam2());
        assertEquals("http://tool.quizhelper.example/static/icon_2x.png", stored.getParam3());
        assertEquals("大话西游", stored.getParam4());
        // Success is also announced with a DOWNLOAD_SO_LIB_SUCCESS broadcast.
        await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> BroadcastSender.DOWNLOAD_SO_LIB_SUCCESS.equals(intent.getAction())));

        // A plugin the server lacks is asked for once, not again and again.
        ParamBean missing = GameStore.queryGame(false, "7", null);
        missing.setParam8("http://tool.quizhelper.example/uploads/missing.so");
        BroadcastSender.sendLoadGameSoBroadcast(missing);
        await(() -> requests("missing.so") > 0);
        // The sleep leaves time for any repeat request. Only one may appear, and param11 stays
        // "0".
        Thread.sleep(500);
        assertEquals(1, requests("missing.so"));
        assertEquals("0", GameStore.queryGame(false, "7", null).getParam11());
    }

    @Test
    public void onlyVisibleOutdatedPluginsAreDownloaded() throws Exception {
        startHelperService();
        // Games 1 and 2 are visible and should download. Game 3's version 7 and game 7's hidden
        // flag should both be passed over.
        game("1", "8", "1");
        game("2", "9", "1");
        game("3", "7", "1");
        game("7", "9", "0");
        // Counting ".so?" picks out the plugin file requests made through the server.
        long before = requests(".so?");
        BroadcastSender.sendLoadGameSosBroadcast();
        await(() -> "1".equals(GameStore.queryGame(false, "1", null).getParam11())
                && "1".equals(GameStore.queryGame(false, "2", null).getParam11()));
        Thread.sleep(300);
        // Exactly two downloads, and game 2 now records version 9.
        assertEquals(before + 2, requests(".so?"));
        assertEquals("9", GameStore.queryGame(false, "2", null).getParam9());
        assertEquals("0", GameStore.queryGame(false, "3", null).getParam11());
        assertEquals("0", GameStore.queryGame(false, "7", null).getParam11());
        assertFalse(new File(app.getFilesDir(), "libwemegametoolxyxy.so").exists());
    }

    @Test
    public void pluginNoticesAreShown() {
        startHelperService();
        app.sendBroadcast(new Intent(BroadcastSender.INJECT_SO_LIB_SUCCESS));
        // Idling runs the receiver and the toast it posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", AppConfig.getString(app, "helper_activity_inject_libs"));
        assertEquals(app.getString(R.string.so_inject_success), ShadowToast.getTextOfLatestToast());

        // The hint text travels in the SHOW_SO_LIB_HINT_KDY extra and is shown unchanged.
        app.sendBroadcast(new Intent(BroadcastSender.SHOW_SO_LIB_HINT)
                .putExtra(BroadcastSender.SHOW_SO_LIB_HINT_KDY, "请先授予root权限"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先授予root权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appUpdateIsDownloadedThenInstalled() throws Exception {
        startHelperService();
        String url = "http://download.quizhelper.example/helper-1.4.1.apk";
        // The apk is cached in the external cache dir under the md5 of its url plus ".apk".
        File apk = new File(app.getExternalCacheDir(), NetworkUtil.md5(url) + ".apk");
        // Sent by another app, which lacks the app's permission: nothing starts.
        install("com.other.app");
        app.createPackageContext("com.other.app", 0)
                .sendBroadcast(new Intent(BroadcastSender.START_DOWNLOAD_APK).putExtra(BroadcastSender.APK_URL, url));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Sent from inside the app, the broadcast is accepted and the downloading toast appears
        // first.
        BroadcastSender.sendStartDownloadApkBroadcast(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.downloading_tips), ShadowToast.getTextOfLatestToast());
        // Once the download finishes, an ACTION_VIEW intent opens the cached file with the
        // package-archive type.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(served("helper-1.4.1.apk"), Files.readAllBytes(apk.toPath()));

        long downloads = requests(".apk");
        // The same url again opens the installer at once, and the .apk request count is unchanged,
        // so the cached file is reused.
        BroadcastSender.sendStartDownloadApkBroadcast(url);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(app).getNextStartedActivity());
        Thread.sleep(300);
        assertEquals(downloads, requests(".apk"));

    }
}
