/*
 * Reacts to edits in the floating input by querying for matching questions again and toggling the
 * clear button. Only afterTextChanged does any work.
 */
package com.torbetra.comm.view.floatview.match;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.base.lib.util.AppConfig;
import com.torbetra.comm.HelperApplication;
import com.torbetra.comm.gamedata.GameStore;

import java.util.ArrayList;

class InputWatcher implements TextWatcher {
    
    final MatchQsService service;
    
    InputWatcher(MatchQsService service) {
        super();
        this.service = service;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text gives an empty list without a query; otherwise GameStore is queried with the
        // game id stored in AppConfig under "game_bean_id", and setItems refreshes the list.
        service.matchView.setItems(s.toString().length() == 0 ? (new ArrayList()) : GameStore.queryQuestions(AppConfig.getString(HelperApplication.appContext, "game_bean_id"), s.toString()));

        // The clear button is visible only while there is text, and it is changed only when its
        // state differs; a GONE button is left as it is by both branches.
        if (s.length() == 0 && service.matchView.getClearBtnVisibility() == View.VISIBLE) {
            service.matchView.setClearBtnVisibility(View.INVISIBLE);
        } else if (s.length() > 0 && service.matchView.getClearBtnVisibility() == View.INVISIBLE) {
            service.matchView.setClearBtnVisibility(View.VISIBLE);
        }
    }
}
