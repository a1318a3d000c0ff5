/*
 * Forwards a click on the share hint button to the caller's ShareHintListener along with the
 * dialog, and does not dismiss the dialog itself.
 */
package com.torbetra.comm.view.dialog;

import android.app.Dialog;
import android.view.View;

final class ShareHintClickListener implements View.OnClickListener {
	
	final ShareHintListener listener;
	final Dialog dialog;
	
	ShareHintClickListener(ShareHintListener listener, Dialog dialog) {
		super();
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		listener.onClick(dialog, v);
	}
}
