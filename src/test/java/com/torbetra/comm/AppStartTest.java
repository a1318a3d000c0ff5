/*
 * Checks the app's start under Robolectric. The two game tables exist, four games are seeded, and
 * the image loader is initialised. Seeding again leaves an edited row unchanged. Starting
 * HelperService registers receivers for each of the nine listed actions, and one real broadcast
 * shows that its receiver acts.
 */
package com.torbetra.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.base.lib.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbetra.comm.bean.ParamBean;
import com.torbetra.comm.gamedata.GameDbHelper;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.comm.service.BroadcastSender;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The app comes up. */
public class AppStartTest extends AppTestCase {

    @Test
    public void startCreatesSeedsAndListens() throws Exception {
        // Table names come from sqlite_master, so the check does not depend on any app query.
        List<String> tables = new ArrayList<>();
        try (Cursor c = GameDbHelper.getInstance(app).getReadableDatabase()
                .rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (c.moveToNext()) {
                tables.add(c.getString(0));
            }
        }
        assertTrue(tables.contains("game_list") && tables.contains("game_question_list"));

        List<String> ids = new ArrayList<>();
        for (Object game : GameStore.queryGames(false, null, null)) {
            ids.add(((ParamBean) game).getParam1());
        }
        // List.of compares order too, so the seeded ids must come back as 1, 2, 3, 7 in that
        // sequence.
        assertEquals(List.of("1", "2", "3", "7"), ids);
        assertTrue(ImageLoader.getInstance().isInited());

        // Seeded once: a second start leaves a changed row alone.
        ParamBean game = GameStore.queryGame(false, "1", null);
        // param9 is changed and saved before initGameSoInfo runs again. The 200 ms sleep leaves
        // room for any background work it starts before the row is read back.
        game.setParam9("9");
        GameStore.saveGame(null, game);
        GameStore.initGameSoInfo();
        Thread.sleep(200);
        assertEquals("9", GameStore.queryGame(false, "1", null).getParam9());
        // Still four rows, so the second seeding neither added nor replaced games.
        assertEquals(4, GameStore.queryGames(false, null, null).size());

        String[] actions = {BroadcastSender.START_DOWNLOAD_APK, BroadcastSender.LOAD_SPLASH_BACKGROUND,
                BroadcastSender.LOAD_GAME_SOS, BroadcastSender.GET_SERVER_QBANK, BroadcastSender.INJECT_SO_LIB_SUCCESS,
                BroadcastSender.LOAD_GAME_SO, BroadcastSender.SHOW_SO_LIB_HINT, BroadcastSender.DISPLAY_SMART_VIEW,
                BroadcastSender.COMMIT_CORRECT_ANSWER};
        // No receiver handles SHOW_SO_LIB_HINT before the service is created, so the registrations
        // checked below come from HelperService.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(BroadcastSender.SHOW_SO_LIB_HINT)).isEmpty());
        startHelperService();
        for (String action : actions) {
            assertFalse(action, shadowOf(app).getReceiversForIntent(new Intent(action)).isEmpty());
        }
        // This proves the INJECT_SO_LIB_SUCCESS receiver does its work, not just that it is
        // registered: helper_activity_inject_libs becomes "1".
        app.sendBroadcast(new Intent(BroadcastSender.INJECT_SO_LIB_SUCCESS));
        await(() -> "1".equals(AppConfig.getString(app, "helper_activity_inject_libs")));
    }
}
