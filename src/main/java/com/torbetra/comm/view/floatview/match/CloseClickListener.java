/*
 * Hides the floating match view without removing it from the window and empties its result list,
 * which also hides the list; the typed text stays in the input field.
 */
package com.torbetra.comm.view.floatview.match;

import android.view.View;

import java.util.ArrayList;

class CloseClickListener implements View.OnClickListener {
    
    final MatchQsService service;
    
    CloseClickListener(MatchQsService service) {
        super();
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        this.service.matchView.setVisibility(View.INVISIBLE);
        this.service.matchView.setItems(new ArrayList());
    }
}
