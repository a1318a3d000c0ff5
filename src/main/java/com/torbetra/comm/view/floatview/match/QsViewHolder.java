/*
 * Caches a row's question and answer views so recycled rows skip findViewById.
 */
package com.torbetra.comm.view.floatview.match;

import android.widget.TextView;

class QsViewHolder {
    
    TextView questionView;
    TextView answerView;

    final MatchView matchView;
    
    QsViewHolder(MatchView matchView) {
        super();
        this.matchView = matchView;
    }
}
