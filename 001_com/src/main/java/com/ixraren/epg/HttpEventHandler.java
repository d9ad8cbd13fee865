/*
 * Load callbacks: subclasses must handle failure and success; progress and timeout default to
 * no-ops.
 */
package com.ixraren.epg;

public abstract class HttpEventHandler<T> {

	public HttpEventHandler() {}
	
	public abstract void httpFailHandler();
			
	public abstract void httpSucessHandler(T t);
			
	public void httpProgress(int percent) {}
	
	public void httpTimeoutError() {}
}
