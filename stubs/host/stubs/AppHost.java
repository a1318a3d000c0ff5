package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.gamedata.GameDbHelper;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.comm.service.HelperService;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Host of the start command, standing in for Android (Robolectric plays it): HelperApplication
 * comes up from the manifest, HelperService is created as Android creates it once the app has
 * started it, and the dispatch stand-in serves every url. Then each broadcast of -Dbroadcasts
 * ("action key=value ...", several split by ';') is delivered in order, and what the app did is
 * printed: requests the stand-in answered, toasts, overlay text, broadcasts and screens it started,
 * table rows and files.
 * -Dgame=ID stores game_bean_id first, as the app's game screen does; an extra game_bean=ID is put
 * as that game's ParamBean, as BroadcastSender.sendLoadGameSoBroadcast puts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    private int toastsShown;
    private int broadcastsSeen;
    private int requestsSeen;
    private DispatchServer server;

    @Test
    public void run() throws Exception {
        server = DispatchServer.startAsProxy();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(HelperService.class, started).create().startCommand(0, 1);
        System.out.println("started " + app.getClass().getName() + " and " + started.getComponent().getClassName()
                + "; dispatch stand-in on 127.0.0.1:" + server.port());
        settle();
        if (System.getProperty("game") != null) {
            AppConfig.putString(app, "game_bean_id", System.getProperty("game"));
        }
        report(app);
        for (String spec : System.getProperty("broadcasts", "").split(";")) {
            String[] words = spec.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            Intent intent = new Intent(words[0]);
            for (int i = 1; i < words.length; i++) {
                int eq = words[i].indexOf('=');
                String key = words[i].substring(0, eq);
                String value = words[i].substring(eq + 1);
                if (key.equals("game_bean")) {
                    intent.putExtra(key, GameStore.queryGame(false, value, null));
                } else {
                    intent.putExtra(key, value);
                }
            }
            System.out.println("\n>> broadcast " + spec.trim());
            app.sendBroadcast(intent);
            broadcastsSeen = shadowOf(app).getBroadcastIntents().size();
            settle();
            report(app);
        }
    }

    /** Three seconds of work on the worker threads, the main looper's clock going with them. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private void report(Application app) {
        for (; requestsSeen < server.log.size(); requestsSeen++) {
            System.out.println("request: " + server.log.get(requestsSeen));
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.getVisibility() == View.VISIBLE) {
                System.out.println("window: " + texts(view));
            }
        }
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (; broadcastsSeen < broadcasts.size(); broadcastsSeen++) {
            System.out.println("broadcast sent: " + broadcasts.get(broadcastsSeen).getAction());
        }
        for (Intent screen; (screen = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("screen started: " + screen);
        }
        SQLiteDatabase db = GameDbHelper.getInstance(app).getReadableDatabase();
        print(db, "select gameId, soName, soLocalVer, soServerVer, hasLoadSo, visibleStatus from game_list");
        print(db, "select questionId, gameId, question, questionReduce, answer from game_question_list");
        for (File dir : new File[] {app.getFilesDir(), app.getExternalCacheDir()}) {
            for (File file : dir.listFiles()) {
                System.out.println("file: " + file + " (" + file.length() + " bytes)");
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static void print(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            System.out.println(sql.substring(sql.lastIndexOf(' ') + 1) + ": " + c.getCount() + " rows");
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder("  ");
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
                }
                System.out.println(row);
            }
        }
    }
}
