/*
 * Runs each ServerApi call against the server that AppTestCase starts. It checks what lands in
 * AppConfig, app files, GameStore or a Captured callback, and uses requests(...) counts to prove
 * how many calls reached the server. The last test feeds bad bodies straight into the response
 * callbacks to show that each one reaches onFailure.
 */
package com.torbetra.comm.c.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.AppTestCase;
import com.torbetra.comm.bean.ExtraBean;
import com.torbetra.comm.bean.ParamBean;
import com.torbetra.comm.bean.VersionBean;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.comm.service.BroadcastSender;
import com.torbetra.comm.util2.AppIdentity;
import com.torbetra.dhxy.helper.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The server calls (splash, game list, question bank, answer commit, version, tips, share flag)
 * against the dispatch stand-in, then the errors their callbacks take.
 */
public class ServerApiTest extends AppTestCase {

    @Test
    public void splashIsDownloadedOncePerUrl() throws Exception {
        startHelperService();
        // The expected url is read from the served data, so the test follows whatever welcome_url
        // the server returns.
        String url = server.data.getString("welcome_url");
        app.sendBroadcast(new Intent(BroadcastSender.LOAD_SPLASH_BACKGROUND));
        await(() -> url.equals(AppConfig.getString(app, "splash_file_url")));
        // The saved server_splash.jpg must match the served splash.png byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/splash.png").toPath()),
                Files.readAllBytes(new File(app.getFilesDir(), "server_splash.jpg").toPath()));

        // Counts before the second broadcast. The v_cmd=14 request is made again, but the url is
        // already recorded in splash_file_url. The 500 ms sleep gives a late download time to show
        // up, and none may appear.
        long downloads = requests("splash.png");
        long asked = requests("v_cmd=14");
        app.sendBroadcast(new Intent(BroadcastSender.LOAD_SPLASH_BACKGROUND));
        await(() -> requests("v_cmd=14") > asked);
        Thread.sleep(500);
        assertEquals(downloads, requests("splash.png"));
    }

    @Test
    public void gameListIsParsedAndStored() throws Exception {
        // With this package installed, the first game matches it and param6 holds the package
        // name, while the second game's param6 stays empty.
        install("com.game.dhxy.mi");
        Captured list = new Captured();
        ServerApi.getServerGameList(list);
        List<?> games = (List<?>) list.awaitSuccess().success;
        JSONObject served = server.data.getJSONArray("games").getJSONObject(0);
        ParamBean first = (ParamBean) games.get(0);
        ParamBean second = (ParamBean) games.get(1);
        assertEquals("1", first.getParam1());
        // param8 takes the arm or the x86 plugin url, chosen by the device architecture.
        assertEquals(served.getString(AppIdentity.getDeviceInfo().isArmArch() ? "so_arm_url" : "so_x86_url"), first.getParam8());
        assertEquals("com.game.dhxy.mi", first.getParam6());
        assertEquals("", second.getParam6());
        // The second game's param14 equals the app's oauth_share_description string.
        assertEquals(app.getString(R.string.oauth_share_description), second.getParam14());

        GameStore.saveGames(games);
        ParamBean stored = GameStore.queryGame(false, "1", null);
        // After saving the server list, param10 holds 8 while param9 stays 7, so the two version
        // fields differ.
        assertEquals("8", stored.getParam10());
        assertEquals("7", stored.getParam9());
        assertEquals(1, GameStore.queryGames(true, null, null).size());
        // With "1" as third argument one game matches. Adding "2" as second argument leaves none,
        // so the two filters apply together.
        assertEquals(1, GameStore.queryGames(false, null, "1").size());
        assertEquals(0, GameStore.queryGames(false, "2", "1").size());
        assertEquals(served.getString("share_words"), GameStore.queryGame(true, "1", "1").getParam14());
        assertTrue(GameStore.isGameExist("2"));
        // For unknown id 9, isGameExist is false and queryGame returns null rather than throwing.
        assertFalse(GameStore.isGameExist("9"));
        assertNull(GameStore.queryGame(false, "9", null));
    }

    @Test
    public void questionBankIsPagedIntoTheTable() {
        startHelperService();
        // Asks for game 2's bank with both the question id and the version extras set to "0".
        app.sendBroadcast(new Intent(BroadcastSender.GET_SERVER_QBANK).putExtra(BroadcastSender.GAME_BEAN_ID, "2")
                .putExtra(BroadcastSender.QUESTION_BEAN_ID, "0").putExtra(BroadcastSender.QUESTION_BEAN_VERSION_, "0"));
        await(() -> GameStore.queryAnswer("2", "龙宫主人") != null);
        assertEquals("东海龙王", GameStore.queryAnswer("2", "龙宫主人"));
        // The version the server sent is kept per game, under question_bean_version_ followed by
        // the game id.
        assertEquals("6", AppConfig.getString(app, "question_bean_version_2"));

        long pages = requests("v_cmd=201");
        // Game 1's bank needs three v_cmd=201 requests before version 5 is saved, so the paging
        // goes on over several pages.
        ServerApi.getServerQuestionBank("1", "0", "0", "2");
        await(() -> "5".equals(AppConfig.getString(app, "question_bean_version_1")));
        assertEquals(3, requests("v_cmd=201") - pages);
        // The last stored question of game 1 must carry version 5 in extra2 and its answer in
        // extra5.
        await(() -> GameStore.queryLastQuestion("1") != null && "5".equals(GameStore.queryLastQuestion("1").getExtra2()));
        ExtraBean last = GameStore.queryLastQuestion("1");
        assertEquals("紫青宝剑", last.getExtra5());
        // Searching game 1 for "tangseng" returns three rows.
        assertEquals(3, GameStore.queryQuestions("1", "tangseng").size());
    }

    @Test
    public void correctAnswerReachesServerAndFailuresRetryTwice() throws Exception {
        startHelperService();
        // The commit below takes its game id from this stored game_bean_id, here game 3.
        AppConfig.putString(app, "game_bean_id", "3");
        long before = requests("v_cmd=202");
        String json = new JSONObject().put("question", "观音的坐骑是？").put("options", "金毛犼|白龙马").put("answer", "金毛犼").toString();
        // The answer JSON goes as UTF-8 in Base64 without line breaks, the form the receiver
        // decodes.
        app.sendBroadcast(new Intent(BroadcastSender.COMMIT_CORRECT_ANSWER)
                .putExtra(BroadcastSender.ANSWER, Base64.encodeToString(json.getBytes("UTF-8"), Base64.NO_WRAP)));
        // Exactly one v_cmd=202 commit is made.
        await(() -> requests("v_cmd=202") == before + 1);
        Captured answer = new Captured();
        // Asking the server afterwards returns the committed answer.
        ServerApi.queryServerAnswer("观音的坐骑是？", answer);
        assertEquals("金毛犼", answer.awaitSuccess().success);

        // Without a game id the server refuses the commit: two more tries, 2 s apart.
        long commits = requests("v_cmd=202");
        ServerApi.commitNewQuestion("", "q", "a|b", "a", 2);
        // Each round waits for the next request, then advances the looper 1900 ms and checks that
        // no retry has happened. Another 100 ms reaches the 2 s mark. Tries 1, 2 and 3 expect
        // commits+1, +2 and +3 requests.
        for (int tries = 1; tries <= 3; tries++) {
            long expected = commits + tries;
            await(() -> requests("v_cmd=202") == expected);
            // The real sleep lets the failed response return and schedule its retry before looper
            // time is advanced.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertEquals(expected, requests("v_cmd=202"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Thread.sleep(300);
        // A further 4 s of looper time brings no fourth request, so the retries stop after two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(commits + 3, requests("v_cmd=202"));
    }

    @Test
    public void versionTipsAndShareFlagAreServed() throws Exception {
        Captured version = new Captured();
        ServerApi.getServerVersionInfo(version);
        VersionBean bean = (VersionBean) version.awaitSuccess().success;
        // The served version is newer but not marked as an available update, because the two
        // checks read different fields (see versionBeanRules).
        assertTrue(bean.hasNewerVersion());
        assertFalse(bean.isUpdateAvailable());
        assertEquals(server.data.getJSONObject("version").getString("apk_url"), bean.getApkUrl());
        assertEquals("5.2M", bean.getVersionSize());

        Captured tips = new Captured();
        ServerApi.getTipsInfo(tips);
        JSONObject guide = server.data.getJSONObject("guide_info");
        // The tips arrive as a three-element array in success, retry, failed order.
        assertArrayEquals(new String[] {guide.getString("dhxy_guide_success"), guide.getString("dhxy_guide_retry"),
                guide.getString("dhxy_guide_failed")}, (String[]) tips.awaitSuccess().success);

        Captured flag = new Captured();
        ServerApi.getShowShareDialogFlag(flag);
        // The flag is delivered as the Integer 1.
        assertEquals(1, flag.awaitSuccess().success);
    }

    @Test
    public void versionBeanRules() {
        // An inner version of 137 does not count as newer, and neither does a missing one. Only
        // status "1" marks an update as available.
        assertFalse(new VersionBean("{\"content\":{\"app_version_inner\":137}}").hasNewerVersion());
        assertFalse(new VersionBean("{\"content\":{}}").hasNewerVersion());
        assertTrue(new VersionBean("{\"content\":{\"status\":\"1\"}}").isUpdateAvailable());
        assertFalse(new VersionBean("{\"content\":{\"status\":\"2\"}}").isUpdateAvailable());
        // Unparseable or empty text gives null fields and false instead of throwing.
        assertNull(new VersionBean("not json").getApkUrl());
        assertFalse(new VersionBean("").hasNewerVersion());
    }

    @Test
    public void badAnswersReachOnFailure() throws Exception {
        String failedAnswer = app.getString(R.string.get_answer_failed);
        String failedVersion = app.getString(R.string.get_server_version_error);
        // Empty, non-JSON and status-1 bodies must each reach onFailure in all four callbacks.
        // Version and answer failures carry their resource strings.
        for (String body : new String[] {"", "not json", "{\"status\":1}"}) {
            Captured version = new Captured();
            new VersionInfoCallback(version).onResponse(body);
            assertEquals(body, failedVersion, version.failure);
            Captured answer = new Captured();
            // The answer callback is built with 0 as its first argument.
            new AnswerCallback(0, answer).onResponse(body);
            assertEquals(body, failedAnswer, answer.failure);
            Captured tips = new Captured();
            new TipsCallback(tips).onResponse(body);
            assertTrue(body, tips.failed);
            Captured games = new Captured();
            new GameListCallback(games).onResponse(body);
            assertTrue(body, games.failed);
        }
        Captured flag = new Captured();
        // With status 1 the share flag fails and success is never set.
        new ShareFlagCallback(flag).onResponse("{\"status\":1}");
        assertTrue(flag.failed);
        assertNull(flag.success);
        Captured noFlag = new Captured();
        new ShareFlagCallback(noFlag).onResponse("");
        assertTrue(noFlag.failed);
        // Status 0 without a content object, or tips without guide_info, fail too.
        Captured noAnswer = new Captured();
        new AnswerCallback(0, noAnswer).onResponse("{\"status\":0}");
        assertEquals(failedAnswer, noAnswer.failure);
        for (String body : new String[] {"{\"status\":0}", "{\"status\":0,\"content\":{}}"}) {
            Captured tips = new Captured();
            new TipsCallback(tips).onResponse(body);
            assertTrue(body, tips.failed);
        }
        Captured unreachable = new Captured();
        // onError gives the same version error text as a bad body.
        new VersionInfoCallback(unreachable).onError();
        assertEquals(failedVersion, unreachable.failure);

        // A game list whose content is no array gives an empty list; a bad element is skipped.
        Captured empty = new Captured();
        new GameListCallback(empty).onResponse("{\"status\":0,\"content\":{}}");
        assertTrue(((List<?>) empty.success).isEmpty());
        Captured partly = new Captured();
        new GameListCallback(partly).onResponse(new JSONObject().put("status", 0)
                .put("content", new JSONArray().put(1).put(new JSONObject().put("game_id", "5"))).toString());
        // The bare number 1 is skipped, so the only element left is game 5 at index 0.
        assertEquals("5", ((ParamBean) ((List<?>) partly.success).get(0)).getParam1());
        assertEquals(1, ((List<?>) partly.success).size());
    }
}
