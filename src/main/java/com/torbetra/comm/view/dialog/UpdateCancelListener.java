/*
 * Forwards a cancel button click to the UpdateListener's onCancelClick along with the dialog and
 * leaves dismissing to the callback. A null listener makes the click do nothing.
 */
package com.torbetra.comm.view.dialog;

import android.app.Dialog;
import android.view.View;

final class UpdateCancelListener implements View.OnClickListener {
    
    final UpdateListener listener;
    final Dialog dialog;
    
    UpdateCancelListener(UpdateListener listener, Dialog dialog) {
        super();
        this.listener = listener;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCancelClick(dialog, v);
        }
    }
}
