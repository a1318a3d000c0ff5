/*
 * Callbacks for the update dialog's two buttons; each receives the dialog and the clicked view.
 */
package com.torbetra.comm.view.dialog;

import android.app.Dialog;
import android.view.View;

public interface UpdateListener {

    void onOkClick(Dialog dialog, View view);

    void onCancelClick(Dialog dialog, View view);
}
