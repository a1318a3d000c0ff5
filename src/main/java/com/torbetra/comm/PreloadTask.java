/*
 * AsyncTask that HelperApplication starts at launch with a reference to itself; it takes no
 * inputs, reports no progress and yields no result.
 */
package com.torbetra.comm;

import android.os.AsyncTask;

class PreloadTask extends AsyncTask<Void, Void, Void> {

	final HelperApplication application;

	PreloadTask(HelperApplication application) {
		this.application = application;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return null;
	}
	
}
