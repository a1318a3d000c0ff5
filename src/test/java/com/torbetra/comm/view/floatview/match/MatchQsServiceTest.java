/*
 * Drives the MatchView panel of MatchQsService through its input field. Questions saved with
 * GameStore are searched for the game in game_bean_id. Typing filters the list, the clear button
 * empties the input and the list, and the search button hides the panel and the list. Destroying
 * the service takes the panel out of the window list.
 */
package com.torbetra.comm.view.floatview.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.AppTestCase;
import com.torbetra.comm.bean.ExtraBean;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.dhxy.helper.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The question search panel. */
public class MatchQsServiceTest extends AppTestCase {

    /**
     * Puts the game id in extra1, the question id in extra2, the text in extra3, the answer in
     * extra5 and the pinyin in extra6, leaving extra4 unset.
     */
    private static ExtraBean question(String game, String id, String text, String answer, String pinyin) {
        ExtraBean bean = new ExtraBean();
        bean.setExtra1(game);
        bean.setExtra2(id);
        bean.setExtra3(text);
        bean.setExtra5(answer);
        bean.setExtra6(pinyin);
        return bean;
    }

    @Test
    public void typingListsMatchingQuestionsOfTheSavedGame() {
        GameStore.saveQuestions(List.of(question("1", "1", "唐僧的大徒弟是谁？", "孙悟空", "tangsengdedatudishishui"),
                question("1", "2", "唐僧的二徒弟是谁？", "猪八戒", "tangsengdeertudishishui"),
                question("1", "3", "花果山在哪个国家？", "傲来国", "huaguoshanzainageguojia"),
                question("2", "4", "唐僧的坐骑是？", "白龙马", "tangsengdezuoqishi")));
        // Game 1 is chosen before the service starts, so the game-2 question must never be listed.
        AppConfig.putString(app, "game_bean_id", "1");
        ServiceController<MatchQsService> controller = Robolectric.buildService(MatchQsService.class).create().startCommand(0, 1);
        MatchQsService service = controller.get();
        MatchView panel = service.matchView;
        assertTrue(windows().contains(panel));
        EditText input = panel.findViewById(R.id.fmq_input_et);
        ListView list = panel.findViewById(R.id.fmq_qs_list);
        View clear = panel.findViewById(R.id.fmq_input_ib);

        // tangseng is in the pinyin of three questions, but one belongs to game 2, so the count is
        // 2. The typed text matches pinyin, since the Chinese text does not contain it.
        input.setText("tangseng");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("唐僧的大徒弟是谁？", ((TextView) row.findViewById(R.id.imqsl_question_tv)).getText().toString());
        assertEquals("孙悟空", ((TextView) row.findViewById(R.id.imqsl_answer_tv)).getText().toString());

        clear.performClick();
        assertEquals("", input.getText().toString());
        // Clearing also empties the list and hides the clear button as INVISIBLE, not GONE.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, clear.getVisibility());

        // Only the third question's pinyin contains hua.
        input.setText("hua");
        assertEquals(1, list.getAdapter().getCount());
        panel.findViewById(R.id.fmq_input_btn).performClick();
        // The search button hides the panel itself as INVISIBLE, empties the list and sets the
        // list to GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, list.getVisibility());

        controller.destroy();
        assertFalse(windows().contains(panel));
    }
}
