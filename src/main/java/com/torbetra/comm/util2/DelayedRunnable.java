/*
 * Wraps a DoneCallback as a Runnable so a Handler can post it, and run calls onDone.
 */
package com.torbetra.comm.util2;

import com.torbetra.comm.callback.DoneCallback;

final class DelayedRunnable implements Runnable {
	final DoneCallback callback;

	DelayedRunnable(DoneCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.onDone();
	}
}
