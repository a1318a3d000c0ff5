/*
 * Tests each getprop output line: a line counts only when it mentions "ro." or "cpu.abi" and also
 * "x86"; stream failures are just logged.
 */
package com.torbetra.comm.util2;

/**
 * getprop 출력 라인에서 x86 아키텍처 여부를 확인한다.
 * 
 */
final class CpuArchMatcher implements OutputCallback {
	@Override
	public void onFailure() {
		Logger.logError("Wind",
				"get cpu arch error", "get runtime stream error");
	}
	
	@Override
	public boolean onLine(String line) {
		return ((line.contains("ro.")) || (line
				.contains("cpu.abi")))
				&& (line.contains("x86"));
	}
}
