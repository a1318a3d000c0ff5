/*
 * Sends DISPLAY_SMART_VIEW broadcasts to HelperService and finds the overlay's text view among the
 * window manager's views. It checks colour, size and position from the style, emoji rendering, and
 * timeout by displayTime. It also checks where answers come from: the local question table, the
 * server, the failure text, or the offline text.
 */
package com.torbetra.comm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.WindowManager;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.AppTestCase;
import com.torbetra.comm.bean.ExtraBean;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.comm.util2.AppIdentity;
import com.torbetra.dhxy.helper.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;

/** The smart answer overlay. */
public class SmartViewTest extends AppTestCase {

    /**
     * Encodes the JSON as UTF-8 Base64 without line breaks. Idling the main looper lets the
     * receiver show the overlay before any assertion runs.
     */
    private void display(JSONObject json) throws Exception {
        app.sendBroadcast(new Intent(BroadcastSender.DISPLAY_SMART_VIEW).putExtra(BroadcastSender.DISPLAY_JSON,
                Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void overlayShowsTextLocalAnswerAndEmojisThenHides() throws Exception {
        startHelperService();
        display(new JSONObject().put("actionFlag", 0).put("question", "准备答题"));
        // With no style given, the text takes the default colour #fe3400.
        assertEquals(Color.parseColor("#fe3400"), overlay().getCurrentTextColor());

        // The style is itself a JSON string nested inside the display JSON.
        String style = new JSONObject().put("textColor", "#123456").put("width", 180).put("x", 36).put("y", 64).toString();
        display(new JSONObject().put("actionFlag", 0).put("question", "准备答题").put("style", style).put("displayTime", 3000));
        assertEquals("准备答题", overlay().getText().toString());
        assertEquals(Color.parseColor("#123456"), overlay().getCurrentTextColor());
        // The style is scaled as if the screen were 360 by 640: width 180 gives half the short
        // side, x 36 a tenth of it, and y 64 a tenth of the long side.
        assertEquals(AppIdentity.getDeviceInfo().getScreenShortSide() / 2, overlay().getLayoutParams().width);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) overlay().getRootView().getLayoutParams();
        assertEquals(AppIdentity.getDeviceInfo().getScreenShortSide() / 10, window.x);
        assertEquals(AppIdentity.getDeviceInfo().getScreenLongSide() / 10, window.y);

        // With game 1 current, a saved question whose extra4 equals questionReduce is answered
        // locally through the show_answer_tips format.
        AppConfig.putString(app, "game_bean_id", "1");
        ExtraBean saved = new ExtraBean();
        saved.setExtra1("1");
        saved.setExtra2("100");
        saved.setExtra4("本地题");
        saved.setExtra5("本地答案");
        GameStore.saveQuestion(null, saved);
        display(new JSONObject().put("actionFlag", 1).put("question", "本地题？").put("questionReduce", "本地题")
                .put("style", style).put("displayTime", 3000));
        assertEquals(String.format(app.getString(R.string.show_answer_tips), "本地答案"), overlay().getText().toString());

        // When the question is the emoji hint text, "1|2" is read as two emoji codes. Each becomes
        // an ImageSpan whose drawable comes from the emoji resolver.
        display(new JSONObject().put("actionFlag", 1).put("question", app.getString(R.string.show_smart_hint_emoji))
                .put("questionReduce", "1|2").put("style", style).put("displayTime", 3000));
        Spanned hint = (Spanned) overlay().getText();
        ImageSpan[] emojis = hint.getSpans(0, hint.length(), ImageSpan.class);
        assertEquals(2, emojis.length);
        assertEquals(AppIdentity.getEmojiResolver().getEmojiResId("2"),
                shadowOf(emojis[1].getDrawable()).getCreatedFromResId());

        // The last displayTime was 3000, so the overlay is still shown at 2900 ms and gone at 3000
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotNull(overlay());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(overlay());
    }

    @Test
    public void serverAnswersWhatTheLocalBankLacks() throws Exception {
        startHelperService();
        AppConfig.putString(app, "game_bean_id", "2");
        JSONObject question = new JSONObject().put("actionFlag", 1).put("question", "龙宫的主人是谁？")
                .put("questionReduce", "龙宫主人").put("style", "{}");
        // Game 2's bank is not loaded here, so the answer has to come from the server, and await
        // covers that asynchronous call.
        display(question);
        String answer = String.format(app.getString(R.string.show_answer_tips), "东海龙王");
        await(() -> overlay() != null && answer.equals(overlay().getText().toString()));

        // A question the server cannot answer shows get_answer_failed in grey #555555.
        display(question.put("question", "不在题库里的题"));
        await(() -> app.getString(R.string.get_answer_failed).equals(overlay().getText().toString()));
        assertEquals(Color.parseColor("#555555"), overlay().getCurrentTextColor());

        // With no active network, the failure text is already shown after the looper idles,
        // without waiting on any request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        display(question);
        assertEquals(app.getString(R.string.http_failed_tips), overlay().getText().toString());
    }
}
