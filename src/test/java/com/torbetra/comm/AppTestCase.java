package com.torbetra.comm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.base.lib.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbetra.comm.callback.ResultCallback;
import com.torbetra.comm.gamedata.GameDbHelper;
import com.torbetra.comm.service.HelperService;
import com.torbetra.comm.util2.ServerTime;
import com.torbetra.comm.view.floatview.smart.SmartFloatView;
import com.torbetra.dhxy.helper.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.DispatchServer;

/**
 * The app as Robolectric hosts it: HelperApplication from the manifest, seeded, with the dispatch
 * stand-in as the proxy of every url. The app's singletons outlive a test, so each is let go after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected DispatchServer server;
    protected HelperApplication app;

    @Before
    public void startApp() throws Exception {
        server = DispatchServer.startAsProxy();
        app = (HelperApplication) RuntimeEnvironment.getApplication();
        await(() -> "137".equals(AppConfig.getString(app, "helper_db_ini_so_info")));
    }

    @After
    public void releaseSingletons() throws Exception {
        GameDbHelper.getInstance(app).close();
        clearStatic(GameDbHelper.class, "instance");
        clearStatic(ServerTime.class, "instance");
        clearStatic(SmartFloatView.class, "instance");
        ImageLoader.getInstance().destroy();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** HelperService created as Android creates it once the app has started it. */
    protected HelperService startHelperService() {
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(HelperService.class, started).create().get();
    }

    /** Server requests so far whose path and query contain the text. */
    protected long requests(String text) {
        synchronized (server.log) {
            return server.log.stream().filter(line -> line.contains(text)).count();
        }
    }

    /** The views now in windows of the window manager. */
    protected static List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** Installs a package of that name, as another app on the device. */
    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The overlay's text, or null when no overlay is in a window. */
    protected static TextView overlay() {
        for (View view : windows()) {
            TextView hint = view.findViewById(R.id.sfv_hint_tv);
            if (hint != null) {
                return hint;
            }
        }
        return null;
    }

    /** Keeps what a ResultCallback was given. */
    public static class Captured implements ResultCallback {
        public volatile Object success;
        public volatile Object failure;
        public volatile boolean failed;

        @Override
        public void onSuccess(Object result) {
            success = result;
        }

        @Override
        public void onFailure(Object error) {
            failure = error;
            failed = true;
        }

        public Captured awaitSuccess() {
            await(() -> success != null || failed);
            if (failed) {
                throw new AssertionError("failed: " + failure);
            }
            return this;
        }
    }

    /** Runs the main looper until the condition holds, while worker threads go on. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
