package com.torbetra.comm.util2;

final class PackageRunningMatcher implements OutputCallback {
	final String pattern;

	PackageRunningMatcher(String paramString) {
		pattern = paramString;
	}
	
	@Override
	public void onFailure() {
		Logger.logError("Wind",
				"get is app running error", "get runtime stream error");
	}
	
	@Override
	public boolean onLine(String paramString) {
		// The process name ends the ps line, so "com.a" does not match a line naming "com.ab".
		return paramString.endsWith(" " + pattern);
	}
}
