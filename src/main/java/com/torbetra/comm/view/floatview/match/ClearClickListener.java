/*
 * Empties the floating input on a clear click; the resulting text change reaches InputWatcher,
 * which then empties the results and hides this button.
 */
package com.torbetra.comm.view.floatview.match;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    
    final MatchQsService service;
    
    ClearClickListener(MatchQsService service) {
        super();
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        service.matchView.clearInput();
    }
}
