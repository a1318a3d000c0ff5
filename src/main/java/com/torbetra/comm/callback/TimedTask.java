package com.torbetra.comm.callback;

public abstract class TimedTask {
	/**
	 * 현재 스레드에서 실행되는 작업.
	 * @see #runTimed()
	 * @return 처리 결과
	 */
	public abstract Object compute();
	
	/**
	 * compute() 완료 후 호출
	 * @see #runTimed()
	 * @param result 처리 결과
	 * @param costMillis compute() 소요 시간(ms)
	 */
	public abstract void onComputed(Object result, long costMillis);
	
	/**
	 * compute() --> onComputed()자동 호출
	 */
	public final void runTimed() {
		// Only compute() is timed, using wall-clock millis. onComputed runs after the measurement,
		// so its time is not counted.
		long startTime = System.currentTimeMillis();
		Object result = compute();
		onComputed(result, System.currentTimeMillis() - startTime);
	}

}
