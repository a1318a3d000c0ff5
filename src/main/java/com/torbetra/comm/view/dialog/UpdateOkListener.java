/*
 * Forwards an OK button click to the UpdateListener's onOkClick along with the dialog, so the
 * callback must dismiss it if needed. A null listener makes the click do nothing.
 */
package com.torbetra.comm.view.dialog;

import android.app.Dialog;
import android.view.View;

final class UpdateOkListener implements View.OnClickListener {
    
    final UpdateListener listener;
    final Dialog dialog;
    
    UpdateOkListener(UpdateListener listener, Dialog dialog) {
        super();
        this.listener = listener;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOkClick(dialog, v);
        }
    }
}
