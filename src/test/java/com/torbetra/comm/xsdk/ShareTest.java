/*
 * Tests ShareDialogHelper, the entry activities that receive share results, and the two share
 * callbacks. share() shows the dialog with fixed title, description, image and url, clicks one
 * option and returns the intent that option started, so each test reads the extras handed to the
 * target app. With tracking on, an option appends o and c parameters to the url and records its
 * option number in xsdk_share_flag. Results are stored as 1, 2 or 3 in xsdk_share_result_flag and
 * announced with the RESULT broadcast.
 */
package com.torbetra.comm.xsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.AppTestCase;
import com.torbetra.dhxy.helper.R;
import com.torbetra.dhxy.helper.wxapi.WXEntryActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The share dialog and its five options, and the share results. */
public class ShareTest extends AppTestCase {

    /** The share image: a full-size photo. */
    private static final String ICON = "http://tool.quizhelper.example/static/photo.png";
    /**
     * Action each share result is expected to broadcast.
     */
    private static final String RESULT = "com.torbetra.dhxy.helper.xsdk_broadcast_action_oauth_share_result";

    /** Shows the dialog, clicks one option and returns what was handed to the share app. */
    private Intent share(Activity activity, int option, boolean tracking) {
        ShareDialogHelper.showShareDialog(activity, "answer_page", true, "大话西游答题助手", "一搜就有答案", ICON,
                "http://tool.quizhelper.example/share", tracking);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        // The click must close the dialog before any share intent is looked for.
        assertFalse(dialog.isShowing());
        // peekNextStartedActivity leaves the intent in place, so the wait does not consume what
        // getNextStartedActivity returns next.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The share SDKs refuse a thumbnail over 32 KB. */
    private static boolean thumbFits(byte[] thumb) {
        // A zero-length thumbnail fails just as one over 32768 bytes does.
        return thumb.length > 0 && thumb.length <= 32 * 1024;
    }

    @Test
    public void eachOptionHandsTheShareToItsApp() {
        // With the three target packages installed, each option reaches its app instead of the
        // install hint toast checked in the next test.
        for (String app : new String[] {"com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"}) {
            install(app);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent session = share(activity, R.id.ds_tv_wechat_session, true);
        assertEquals("com.tencent.mm", session.getPackage());
        assertEquals(0, session.getIntExtra("scene", -1));
        assertEquals("大话西游答题助手", session.getStringExtra("title"));
        assertEquals("一搜就有答案", session.getStringExtra("description"));
        // Tracking appends o=1, the option number, and the c value to the given url.
        assertEquals("http://tool.quizhelper.example/share?o=1&c=00000005", session.getStringExtra("webpageUrl"));
        assertTrue(thumbFits(session.getByteArrayExtra("thumbData")));
        // A tracked share also records the page context, sets the result-process flag to 1 and
        // sets the share flag to this option's number.
        assertEquals("answer_page", AppConfig.getString(app, "xsdk_share_active_context"));
        assertEquals("1", AppConfig.getString(app, "xsdk_share_result_process_flag"));
        assertEquals("1", AppConfig.getString(app, "xsdk_share_flag"));

        Intent timeline = share(activity, R.id.ds_tv_wechat_line, false);
        assertEquals(1, timeline.getIntExtra("scene", -1));
        // Without tracking the url is handed on unchanged, yet the share flag still becomes 2.
        assertEquals("http://tool.quizhelper.example/share", timeline.getStringExtra("webpageUrl"));
        assertEquals("2", AppConfig.getString(app, "xsdk_share_flag"));

        Intent qq = share(activity, R.id.ds_tv_qq, true);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("qq", qq.getStringExtra("target"));
        assertEquals("大话西游答题助手", qq.getStringExtra("title"));
        assertEquals("一搜就有答案", qq.getStringExtra("summary"));
        assertEquals(ICON, qq.getStringExtra("imageUrl"));
        assertEquals("http://tool.quizhelper.example/share?o=3&c=00000005", qq.getStringExtra("targetUrl"));

        Intent qzone = share(activity, R.id.ds_tv_qzone, true);
        assertEquals("qzone", qzone.getStringExtra("target"));
        // The fourth option passes the image as a one-item list under the same imageUrl key, where
        // the third passes a single string.
        assertEquals(List.of(ICON), qzone.getStringArrayListExtra("imageUrl"));
        assertEquals("http://tool.quizhelper.example/share?o=4&c=00000005", qzone.getStringExtra("targetUrl"));
        assertEquals("4", AppConfig.getString(app, "xsdk_share_flag"));

        Intent weibo = share(activity, R.id.ds_tv_sina, true);
        assertEquals("com.sina.weibo", weibo.getPackage());
        // The fifth option joins title and description with one space for its text.
        assertEquals("大话西游答题助手 一搜就有答案", weibo.getStringExtra("text"));
        assertEquals("大话西游答题助手", weibo.getStringExtra("title"));
        assertEquals("http://tool.quizhelper.example/share?o=5&c=00000005", weibo.getStringExtra("actionUrl"));
        assertTrue(thumbFits(weibo.getByteArrayExtra("thumbData")));
        assertEquals("5", AppConfig.getString(app, "xsdk_share_flag"));
    }

    @Test
    public void missingAppOrBadArgumentsOnlyToast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // shareByType takes the option number as a string. With no target packages installed,
        // types 1 and 4 each toast their own install hint and start nothing.
        ShareDialogHelper.shareByType(activity, "page", false, "1", "t", "d", ICON, "http://x");
        assertEquals(activity.getString(R.string.oauth_wechat_hint_install), ShadowToast.getTextOfLatestToast());
        ShareDialogHelper.shareByType(activity, "page", false, "4", "t", "d", ICON, "http://x");
        assertEquals(activity.getString(R.string.oauth_qq_hint_install), ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        // With the package present, an empty description is refused with the params error, and no
        // activity starts.
        ShareDialogHelper.shareByType(activity, "page", false, "3", "t", "", ICON, "http://x");
        assertEquals(activity.getString(R.string.oauth_share_error_params), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clearing both shadows means the null dialog check and the toast check see only what the
        // next call produces.
        ShadowDialog.reset();
        ShadowToast.reset();
        // An empty title is refused before any dialog is built.
        ShareDialogHelper.showShareDialog(activity, "page", false, "", "d", ICON, "http://x", false);
        assertEquals(activity.getString(R.string.oauth_share_error_params), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private String resultOf(Class<? extends Activity> entry, Bundle response) {
        // The flag is cleared first, so the value returned comes from this activity alone.
        AppConfig.putString(app, "xsdk_share_result_flag", "");
        int sent = shadowOf(app).getBroadcastIntents().size();
        Activity activity = Robolectric.buildActivity(entry, new Intent().putExtras(response)).create().get();
        assertTrue(activity.isFinishing());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(RESULT, broadcasts.get(broadcasts.size() - 1).getAction());
        // Each entry activity must finish at creation and send exactly one broadcast, the RESULT
        // action.
        assertEquals(sent + 1, broadcasts.size());
        return AppConfig.getString(app, "xsdk_share_result_flag");
    }

    private static Bundle weChat(int errCode) {
        Bundle bundle = new Bundle();
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        bundle.putInt("_wxapi_command_type", 2);
        bundle.putString("transaction", "webpage1765000000000");
        bundle.putInt("errCode", errCode);
        return bundle;
    }

    private static Bundle weibo(Integer errCode) {
        Bundle bundle = new Bundle();
        bundle.putString("transaction", "1765000000000");
        if (errCode != null) {
            bundle.putInt("errCode", errCode);
        }
        return bundle;
    }

    @Test
    public void shareResultsAreStoredAndBroadcast() {
        // For WXEntryActivity, errCode 0, -2 and -1 give 1, 2 and 3. For SWEntryActivity, 0, 1 and
        // 2 give 1, 2 and 3, and a missing errCode also counts as 3.
        assertEquals("1", resultOf(WXEntryActivity.class, weChat(0)));
        assertEquals("2", resultOf(WXEntryActivity.class, weChat(-2)));
        assertEquals("3", resultOf(WXEntryActivity.class, weChat(-1)));
        assertEquals("1", resultOf(SWEntryActivity.class, weibo(0)));
        assertEquals("2", resultOf(SWEntryActivity.class, weibo(1)));
        assertEquals("3", resultOf(SWEntryActivity.class, weibo(2)));
        assertEquals("3", resultOf(SWEntryActivity.class, weibo(null)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The flag is read straight after each callback, while the RESULT broadcast is looked for
        // only after the main looper idles.
        new QqShareCallback(activity).onComplete(null);
        assertEquals("1", AppConfig.getString(app, "xsdk_share_result_flag"));
        new QzoneShareCallback(activity).onCancel();
        assertEquals("2", AppConfig.getString(app, "xsdk_share_result_flag"));
        new QqShareCallback(activity).onError("denied");
        assertEquals("3", AppConfig.getString(app, "xsdk_share_result_flag"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(RESULT, broadcasts.get(broadcasts.size() - 1).getAction());

        // Another transaction or command type is no share result: nothing stored, still finished.
        Bundle other = weChat(0);
        other.putString("transaction", "auth1");
        AppConfig.putString(app, "xsdk_share_result_flag", "");
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(other)).create().get().isFinishing());
        assertEquals("", AppConfig.getString(app, "xsdk_share_result_flag"));
    }
}
