/*
 * Checks DeviceInfo, CpuArchMatcher and AppUtils on a Robolectric host. DeviceInfo keeps its JSON
 * in two places: the default shared preferences under deviceinfoex_did_key, and a file named by
 * the package-name hash in the external system/settings folder. The first test pins the lookup
 * order between the two and checks that the device id is the MD5 of that JSON. The other tests
 * cover screen sides in both orientations, the launcher lookup, the su helpers when no su exists,
 * delayed runs on the main looper, the root screen launcher and the track record format.
 */
package com.torbetra.comm.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.base.lib.util.AppConfig;
import com.base.lib.util.NetworkUtil;
import com.torbetra.comm.AppTestCase;
import com.torbetra.comm.util.MiuiHelperTest;
import com.torbetra.dhxy.helper.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Device information and the app's system helpers, on a host with no getprop and no su. */
public class DeviceHelpersTest extends AppTestCase {

    @Test
    public void deviceInfoIsBuiltOnceAndKeptInPreferencesAndFile() throws Exception {
        // Marks external storage mounted before the first getDeviceInfo, because the file read
        // further down expects that call to have written it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppIdentity identity = new AppIdentity();
        String json = new DeviceInfo(identity).getDeviceInfo(app);
        assertTrue(json, json.startsWith("{\"manufacturer\":"));
        // getDeviceInfo stores what it built in preferences as a side effect, byte for byte.
        assertEquals(json, PreferenceManager.getDefaultSharedPreferences(app).getString("deviceinfoex_did_key", ""));
        File file = new File(Environment.getExternalStorageDirectory() + "/system/settings", identity.getPackageNameMd5(app));
        assertEquals(json, new String(Files.readAllBytes(file.toPath())));
        // A fresh instance gives the id as NetworkUtil.md5 of that same JSON.
        assertEquals(NetworkUtil.md5(json), new DeviceInfo(identity).getDeviceId(app));

        // The stored file fills empty preferences; stored preferences win over the file.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("deviceinfoex_did_key").commit();
        // With preferences cleared, the file gets JSON that no build could produce. The next
        // result therefore proves the value was read from the file, and the following assertion
        // shows it was copied back into preferences.
        Files.write(file.toPath(), "{\"from\":\"file\"}".getBytes());
        assertEquals("{\"from\":\"file\"}", new DeviceInfo(identity).getDeviceInfo(app));
        assertEquals("{\"from\":\"file\"}", PreferenceManager.getDefaultSharedPreferences(app).getString("deviceinfoex_did_key", ""));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("deviceinfoex_did_key", "{\"from\":\"prefs\"}").commit();
        // Both stores now hold different values, and the preferences value is returned.
        assertEquals("{\"from\":\"prefs\"}", new DeviceInfo(identity).getDeviceInfo(app));
    }

    @Test
    public void screenSidesAndCpuArch() {
        // Width and height swap between the two setups, yet both instances must report the same
        // sides. The short side is the smaller of the two (360 dp here) and the long side the
        // larger (640 dp), whatever the orientation.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-port");
        DeviceInfo portrait = new DeviceInfo(new AppIdentity());
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        DeviceInfo landscape = new DeviceInfo(new AppIdentity());
        assertEquals(portrait.getScreenShortSide(), landscape.getScreenShortSide());
        assertEquals(portrait.getScreenLongSide(), landscape.getScreenLongSide());
        assertTrue(landscape.getScreenShortSide() < landscape.getScreenLongSide());

        // isArmArch is asserted true on this host, where no x86 abi line can be read.
        assertTrue(new DeviceInfo(new AppIdentity()).isArmArch());
        CpuArchMatcher matcher = new CpuArchMatcher();
        // onLine gives true for the abi property line whose value is x86. It gives false for an
        // arm value and for a line that only mentions x86 under another key.
        assertTrue(matcher.onLine("[ro.product.cpu.abi]: [x86]"));
        assertFalse(matcher.onLine("[ro.product.cpu.abi]: [armeabi-v7a]"));
        assertFalse(matcher.onLine("[persist.x86.note]"));
    }

    /**
     * Builds a launcher ResolveInfo with package, activity class and label, the fields the
     * launcher lookup is given to choose from.
     */
    private static ResolveInfo launcher(String packageName, String activity, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activity;
        info.nonLocalizedLabel = label;
        return info;
    }

    @Test
    public void launcherActivitiesAndProcesses() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The exact package is listed second, after a package whose name starts with it; the third
        // package is unrelated.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, List.of(
                launcher("com.game.dhxy.uc", "com.game.dhxy.uc.Main", "B"),
                launcher("com.game.dhxy", "com.game.dhxy.Main", "A"),
                launcher("com.other", "com.other.Main", "C")));
        // The expected result is the first entry, from the package that only begins with the given
        // name, not the exact match listed after it. An unknown package gives the empty string,
        // not null.
        assertEquals("com.game.dhxy.uc.Main", AppUtils.getLauncherActivity(app, "com.game.dhxy"));
        assertEquals("", AppUtils.getLauncherActivity(app, "com.none"));

        // Expected true for java on the test host and false for a package name with no process.
        assertTrue(AppUtils.isAppRunning("java"));
        assertFalse(AppUtils.isAppRunning("com.no.such.app"));
    }

    @Test
    public void suHelpersWithoutSu() {
        // With no su on the host, isRooted and setPermissions both report false, and
        // execSuCommands with no commands returns null.
        assertFalse(AppUtils.isRooted());
        assertFalse(AppUtils.setPermissions(app.getFilesDir().getPath()));
        assertNull(AppUtils.execSuCommands());
        // No su shell starts, so no command line is sent.
        assertArrayEquals(new String[] {"su", null, null}, AppUtils.execSuCommands("mount -o rw,remount /system"));
    }

    @Test
    public void delaysRootScreenAndTrackRecord() {
        List<String> done = new ArrayList<>();
        // runAfterDelay waits only for what is left of the delay after the given start. Here 3000
        // - 1000 leaves about 2000 ms, so the task runs later on the main looper. A start 3000 ms
        // back leaves nothing, and that task runs at once, before any idling.
        AppUtils.runAfterDelay(System.currentTimeMillis() - 1000, 3000, () -> done.add("late"));
        AppUtils.runAfterDelay(System.currentTimeMillis() - 3000, 3000, () -> done.add("now"));
        assertEquals(List.of("now"), done);
        // 1900 ms is short of the roughly 2000 ms left, so only "now" has run. The next 200 ms,
        // 2100 in all, passes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(List.of("now"), done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("now", "late"), done);

        AppUtils.openRootManagement(app);
        assertEquals("com.miui.permcenter.root.RootManagementActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // When startActivity throws, the failure is turned into the intent_failed_tips toast
        // instead of an exception.
        AppUtils.openRootManagement(new MiuiHelperTest.FailingContext(app, 1));
        assertEquals(app.getString(R.string.intent_failed_tips), ShadowToast.getTextOfLatestToast());

        AppConfig.putString(app, "UserTrackData", "did^^mac^^ip");
        // Order asserted below: the first argument, a yyyy-MM-dd HH:mm:ss time, the stored
        // UserTrackData value as is, the second argument, two fixed fields, the third argument,
        // and a closing ^^ after the last field.
        String record = AppUtils.buildTrackData("1", "share", "2");
        assertTrue(record, record.matches("1\\^\\^\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\^\\^did\\^\\^mac\\^\\^ip\\^\\^share\\^\\^1\\.4\\.0\\.137\\^\\^00000005\\^\\^2\\^\\^"));
    }
}
