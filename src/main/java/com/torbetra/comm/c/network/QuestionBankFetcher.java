/*
 * Downloads one page of questions for a game on a background thread, stores them through
 * GameStore, and chains further pages until the server returns a short page. Each run sends the
 * game id, last query id, last modify id and page limit with a blocking request. It turns each
 * element of content.all_questions into an ExtraBean. It then either starts the next fetch from
 * content.max_id or saves content.max_modify_id as the game's question-bank version. No result is
 * reported to a caller; failures are only logged.
 */
package com.torbetra.comm.c.network;

import android.text.TextUtils;

import com.base.lib.util.AppConfig;
import com.base.lib.util.FileDownloader;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.bean.ExtraBean;
import com.torbetra.comm.gamedata.GameStore;
import com.torbetra.comm.util2.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class QuestionBankFetcher implements Runnable {
    final String gameId;
    final String lastQueryId;
    final String lastModifyId;
    final String limit;

    QuestionBankFetcher(String gameId, String lastQueryId, String lastModifyId, String limit) {
        this.gameId = gameId;
        this.lastQueryId = lastQueryId;
        this.lastModifyId = lastModifyId;
        this.limit = limit;
    }

    /**
     * Runs on the thread started by ServerApi.getServerQuestionBank, so the synchronous request
     * here does not block the caller.
     */
    public void run() {
        String url = DispatchUrl.buildDispatchUrl(200, 201);
        HashMap map = new HashMap();
        map.put("game_id", gameId);
        map.put("last_query_id", lastQueryId + "");
        map.put("last_modify_id", lastModifyId + "");
        map.put("limit", limit);
        Logger.logWithTag("Wind", "get server question bank 201", "u--->" + url + "" + (map.toString() + ""));
        String json = FileDownloader.requestSync(url, map);
        Logger.logWithTag("Wind", "get server question bank 201", "j--->" + json);
        if (TextUtils.isEmpty(json)) {
            Logger.logWithTag("Wind", "get server question bank 201 error", "str_ok is null");
            return;
        }
        JSONObject parent = null;
        try {
            parent = new JSONObject(json);
        } catch (Exception e) {
            Logger.logWithTag("Wind", "get server question bank 201 error", "get jsonObject error");
            e.printStackTrace();
        }
        if (parent == null || parent.optInt("status", -1) != 0) {
            Logger.logError("Wind", "get server question bank 201 error", "jsonObject is null or status error");
        } else {
            JSONObject content = null;
            JSONArray jsonArray = null;
            // Holds only elements that parse as objects; an unreadable element is logged by index
            // and skipped, so the page can hold fewer beans than the server sent.
            List list = new ArrayList();
            try {
                content = parent.getJSONObject("content");
                jsonArray = content.getJSONArray("all_questions");
            } catch (Exception e2) {
                Logger.logWithTag("Wind", "get server question bank 201 error", "get jsonArray error");
                e2.printStackTrace();
            }
            // When content or all_questions is missing, nothing is saved and no page is chained.
            // The limit string must parse as an integer for the page-size check below. With limit
            // 100, a page of 100 beans fetches the next page from max_id, while 37 beans stores
            // max_modify_id and stops.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = jsonArray.getJSONObject(i);
                    } catch (Exception e3) {
                        Logger.logWithTag("Wind", "get server question bank 201 error", "jsonArray element index--->" + i);
                        e3.printStackTrace();
                    }
                    if (jsonObject != null) {
                        // Fields map by position: extra1 game id, extra2 question id, extra3
                        // question, extra4 question_ex, extra5 answer, extra6 pinyin.
                        ExtraBean bean = new ExtraBean();
                        bean.setExtra1(gameId);
                        bean.setExtra2(jsonObject.optString("id"));
                        bean.setExtra3(jsonObject.optString("question"));
                        bean.setExtra4(jsonObject.optString("question_ex"));
                        bean.setExtra5(jsonObject.optString("answer"));
                        bean.setExtra6(jsonObject.optString("pinyin"));
                        list.add(bean);
                    }
                }
                // A full page means more questions remain on the server
                if (list.size() == Integer.parseInt(limit))
                    ServerApi.getServerQuestionBank(gameId, content.optString("max_id"), lastModifyId, limit);
                else
                    AppConfig.putString(HelperApplication.appContext, "question_bean_version_" + gameId, content.optString("max_modify_id"));
                // The next page's thread has already been started by this point, so this page and
                // the following one may be saved in either order.
                GameStore.saveQuestions(list);
            }
        }
    }
}
