/*
 * Checks behaviour every BaseActivity subclass inherits, using the empty Screen subclass. It
 * covers recording the current activity name, the status bar colour, and closing on the finish
 * broadcast either at once or after a delay. It also checks that launching with the wake-up data
 * uri moves the task to the back.
 */
package com.torbetra.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.base.lib.util.AppConfig;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** What every screen gets from BaseActivity. */
public class BaseActivityTest extends AppTestCase {

    /**
     * Empty, so everything observed here comes from BaseActivity itself.
     */
    public static class Screen extends BaseActivity {
    }

    private static final String FINISH = "com.weme.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY";

    @Test
    public void finishBroadcastClosesAtOnceOrAfterDelay() {
        Screen now = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(Screen.class.getName(), AppConfig.getString(app, "current_activity_name"));
        assertEquals(Color.parseColor("#5e7fd2"), now.getWindow().getStatusBarColor());
        app.sendBroadcast(new Intent(FINISH));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(now.isFinishing());

        Screen later = Robolectric.buildActivity(Screen.class).setup().get();
        // The _DELAYED extra defers the finish. After idling, the pending work has run and the
        // screen is still open. Only after another 100 ms of looper time is it finishing.
        app.sendBroadcast(new Intent(FINISH).putExtra(FINISH + "_DELAYED", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(later.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(later.isFinishing());
    }

    @Test
    public void wakeUpDataSendsTaskBack() {
        Intent wakeUp = new Intent().setData(Uri.parse("define_wake_up_app_by_shell_cplusplus"));
        assertTrue(shadowOf(Robolectric.buildActivity(Screen.class, wakeUp).create().get()).isTaskMovedToBack());
        // Control case: without that data uri the task stays in front.
        assertFalse(shadowOf(Robolectric.buildActivity(Screen.class).create().get()).isTaskMovedToBack());
    }
}
