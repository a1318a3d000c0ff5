package com.torbetra.comm.callback;

/**
 * 완료 통보를 위한 <code>DoneCallback</code> callback 의 정의.
 * 
 * 
 */
public interface DoneCallback
{
	/**
	 * 작업 완료시 호출.
	 */
	public void onDone();

}
