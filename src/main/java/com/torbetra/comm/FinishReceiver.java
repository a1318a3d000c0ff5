/*
 * Receiver bound to one BaseActivity: on the finish action it closes that activity at once, or,
 * when the delayed extra is true, posts a DelayedFinishTask so finish happens after 100 ms.
 */
package com.torbetra.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	FinishReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant keeps a null action from throwing; any other action is
		// ignored.
		if ("com.weme.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
			if (!intent.getBooleanExtra(
					"com.weme.comm.BaseFragmentActivity.ACTION_FINISH_ACTIVITY_DELAYED", false)) {
				activity.finish();
			} else {
				BaseActivity.mainHandler.postDelayed(new DelayedFinishTask(this), 100);
			}
		}
	}
}
