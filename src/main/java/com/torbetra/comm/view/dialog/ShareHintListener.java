/*
 * Callback for the share hint button; it receives the open dialog and the clicked view.
 */
package com.torbetra.comm.view.dialog;

import android.app.Dialog;
import android.view.View;

public interface ShareHintListener {

	void onClick(Dialog dialog, View v);
}
