package com.torbetra.comm.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.AppTestCase;
import com.torbetra.dhxy.helper.R;

import org.json.JSONObject;
import org.junit.Test;

/** Job 8: the smart answer overlay. */
public class SmartViewTest extends AppTestCase {

    private void display(JSONObject json) throws Exception {
        app.sendBroadcast(new Intent(BroadcastSender.DISPLAY_SMART_VIEW).putExtra(BroadcastSender.DISPLAY_JSON,
                Base64.encodeToString(json.toString().getBytes("UTF-8"), Base64.NO_WRAP)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serverAnswersWhatTheLocalBankLacks() throws Exception {
        startHelperService();
        AppConfig.putString(app, "game_bean_id", "2");
        JSONObject question = new JSONObject().put("actionFlag", 1).put("question", "龙宫的主人是谁？")
                .put("questionReduce", "龙宫主人").put("style", "{}");
        display(question);
        String answer = String.format(app.getString(R.string.show_answer_tips), "东海龙王");
        await(() -> overlay() != null && answer.equals(overlay().getText().toString()));

        display(question.put("question", "不在题库里的题"));
        await(() -> app.getString(R.string.get_answer_failed).equals(overlay().getText().toString()));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        display(question);
        assertEquals(app.getString(R.string.http_failed_tips), overlay().getText().toString());
    }
}
