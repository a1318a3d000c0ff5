/*
 * Tests Dialogs.showUpdateDialog and showShareHintDialog on a Robolectric activity, reading each
 * dialog back through ShadowDialog.getLatestDialog. The update dialog is filled from a VersionBean
 * parsed from JSON. Its content.status chooses between a normal dialog and a forced one that hides
 * the cancel button and divider and cannot be cancelled. The share hint dialog is sized from
 * dimension resources and passes itself to the listener from its button.
 */
package com.torbetra.comm.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.torbetra.comm.AppTestCase;
import com.torbetra.comm.bean.VersionBean;
import com.torbetra.dhxy.helper.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The update dialog and the share hint dialog. */
public class DialogsTest extends AppTestCase {

    /**
     * Listener calls in order, so both the clicks and their order can be checked.
     */
    private final List<String> clicks = new ArrayList<>();

    private final UpdateListener listener = new UpdateListener() {
        @Override
        public void onOkClick(Dialog dialog, View view) {
            clicks.add("ok");
        }

        @Override
        public void onCancelClick(Dialog dialog, View view) {
            clicks.add("cancel");
        }
    };

    @Test
    public void updateDialogShowsInfoAndForcedUpdateCannotBeCancelled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // update_info holds HTML, and the info view is expected to show only its text, trimmed.
        String json = "{\"content\":{\"update_info\":\"<p>题库更新</p>\",\"version_size\":\"5.2M\",\"status\":\"0\"}}";
        Dialogs.showUpdateDialog(activity, new VersionBean(json), listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("题库更新", ((TextView) dialog.findViewById(R.id.du_info_tv)).getText().toString().trim());
        assertEquals(String.format(activity.getString(R.string.apk_size), "5.2M"),
                ((TextView) dialog.findViewById(R.id.du_size_tv)).getText().toString());
        dialog.findViewById(R.id.du_ok_btn).performClick();
        dialog.findViewById(R.id.du_cancel_btn).performClick();
        assertEquals(List.of("ok", "cancel"), clicks);
        assertTrue(shadowOf(dialog).isCancelable());

        // Only status changes, from "0" to "1", and that alone switches the dialog to the forced
        // form.
        Dialogs.showUpdateDialog(activity, new VersionBean(json.replace("\"0\"", "\"1\"")), listener);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.du_cancel_btn).getVisibility());
        assertEquals(View.GONE, forced.findViewById(R.id.du_line_v).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        assertFalse(shadowOf(forced).isCancelableOnTouchOutside());
    }

    @Test
    public void shareHintDialogClosesOrCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Dialog> called = new ArrayList<>();
        Dialogs.showShareHintDialog(activity, (dialog, view) -> called.add(dialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dimensions are cast to int to match the pixel width and height the window attributes
        // hold, so any fraction is truncated.
        assertEquals((int) activity.getResources().getDimension(R.dimen.dp_293), dialog.getWindow().getAttributes().width);
        assertEquals((int) activity.getResources().getDimension(R.dimen.dp_340), dialog.getWindow().getAttributes().height);
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.dsh_tv_btn).performClick();
        assertSame(dialog, called.get(0));
        // The button leaves the dialog open for the listener to handle; only the close icon
        // dismisses it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dsh_iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
