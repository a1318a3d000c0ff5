package com.torbetra.comm.util2;

final class PackageRunningMatcher implements OutputCallback {
	final String packageName;

	PackageRunningMatcher(String packageName) {
		this.packageName = packageName;
	}
	
	@Override
	public void onFailure() {
		Logger.logError("Wind",
				"get is app running error", "get runtime stream error");
	}
	
	@Override
	public boolean onLine(String line) {
		// The process name ends the ps line, so "com.a" does not match a line naming "com.ab".
		return line.endsWith(" " + packageName);
	}
}
