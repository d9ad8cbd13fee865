/*
 * Contract for request outcomes: either a typed success value or an error model.
 */
package com.ixraren.tvsports.sender;

/**
 *接口定义
 *
 */
public interface HttpSenderCallbackInterface<T>{

	public void onSuccess(T t);
	public void onFail(ErrorResponseModel errorModel);
	
}
