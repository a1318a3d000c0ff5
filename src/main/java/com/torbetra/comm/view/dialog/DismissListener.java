/*
 * Click handler that dismisses its dialog, used on the share hint's close icon.
 */
package com.torbetra.comm.view.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {

	final Dialog dialog;

	DismissListener(Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
