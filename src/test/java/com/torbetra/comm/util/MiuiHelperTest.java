/*
 * Exercises MiuiHelper under Robolectric: the manufacturer check, the version name, the
 * background-run check and two settings launchers. FailingContext wraps the app context and throws
 * ActivityNotFoundException from its first given number of startActivity calls. It records each
 * intent that gets through, so a test can see which intent a helper fell back to and whether the
 * helper reports failure. DeviceHelpersTest reuses it for the root screen.
 */
package com.torbetra.comm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.miui.powerkeeper.provider.UserConfigureHelper;
import com.torbetra.comm.AppTestCase;
import com.torbetra.dhxy.helper.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/** The MIUI helpers on a host with no getprop and no MIUI app. */
public class MiuiHelperTest extends AppTestCase {

    /** A context whose first startActivity calls fail, as on a phone without the screen. */
    public static class FailingContext extends ContextWrapper {
        /**
         * Calls still to fail. It goes down on every startActivity call, including the ones that
         * succeed.
         */
        int failures;
        final List<Intent> started = new ArrayList<>();

        public FailingContext(Context base, int failures) {
            super(base);
            this.failures = failures;
        }

        @Override
        public void startActivity(Intent intent) {
            // Post-decrement: with failures 1, the first call compares 1 and throws, and the
            // second compares 0 and is recorded. A count of 0 lets every call through.
            if (failures-- > 0) {
                throw new ActivityNotFoundException(intent.toString());
            }
            started.add(intent);
        }
    }

    @Test
    public void miuiChecksAndSettingsScreens() {
        ShadowBuild.setManufacturer("XiaoMi");
        assertTrue(MiuiHelper.isMiui());
        ShadowBuild.setManufacturer("samsung");
        assertFalse(MiuiHelper.isMiui());
        // Expected empty, not null, on a host where no version property can be read.
        assertEquals("", MiuiHelper.getMiuiVersionName());

        // Robolectric answers the hidden checkOp(int, int, String) from no mode table, always allowed.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(24, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(MiuiHelper.canRunInBackground(app));

        // One failure: started holds only intents that went through, so the details intent
        // asserted here is a later attempt, made after the first one threw.
        FailingContext details = new FailingContext(app, 1);
        MiuiHelper.openAppPermissionSettings(details);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.started.get(0).getAction());
        assertEquals(Uri.fromParts("package", app.getPackageName(), null), details.started.get(0).getData());

        FailingContext powerKeeper = new FailingContext(app, 0);
        // No failures: the hidden-apps screen opens on the first try and true comes back. With one
        // failure, below, false is expected, so no second attempt succeeds.
        assertTrue(MiuiHelper.openHiddenAppsConfig(powerKeeper));
        Intent hidden = powerKeeper.started.get(0);
        assertEquals("com.miui.powerkeeper.ui.appscontainer.HiddenAppsConfigActivity", hidden.getComponent().getClassName());
        assertEquals(app.getPackageName(), hidden.getStringExtra("package_name"));
        assertEquals(app.getString(R.string.app_name), hidden.getStringExtra("package_label"));
        // The user_config extra must deserialize as a UserConfigureHelper, not just be present.
        assertTrue(hidden.getSerializableExtra("user_config") instanceof UserConfigureHelper);
        assertFalse(MiuiHelper.openHiddenAppsConfig(new FailingContext(app, 1)));
    }
}
