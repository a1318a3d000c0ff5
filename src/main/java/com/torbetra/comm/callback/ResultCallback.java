package com.torbetra.comm.callback;

/**
 * Callback의 성공/실패 인터페이스 정의.
 * 콜백 파라미터가 하나일때
 * 
 */
public interface ResultCallback {
	
	/**
	 * Receives the result; onFailure receives whatever the failing side reports.
	 */
	public abstract void onSuccess(Object result);
	
	public abstract void onFailure(Object error);
	
}
