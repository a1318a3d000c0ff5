/*
 * Runnable that FinishReceiver posts so the receiver's activity is finished when it runs.
 */
package com.torbetra.comm;

class DelayedFinishTask implements Runnable{
	final FinishReceiver receiver;

	DelayedFinishTask(FinishReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.activity.finish();
	}
}
