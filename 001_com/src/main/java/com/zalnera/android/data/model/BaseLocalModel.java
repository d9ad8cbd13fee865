/*
 * Serializable result holder extending BaseModel: carries a response body string, headers, an
 * expiry value and a code for the kind of exception met while producing it.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

import org.apache.http.Header;

public class BaseLocalModel extends BaseModel implements Serializable{
	/**
	 * The no-exception code is -1 because 0 already means a connection timeout, so a zero code
	 * must not be read as success.
	 */
	public static final int NO_EXP = -1;//无异常
	public static final int IO_EXP = 1;//网络异常
	public static final int EXP = 2;//其他未知异常
	public static final int CLIENTPROTOCOL_EXCEPTION = 3;   //HTTP错误
	public static final int CONN_TIMEOUT_EXP = 0;   //连接超时异常
	public static final int SOC_TIMEOUT_EXP = 4;    //Socket超时异常
	//对象过期时间
	private long expire;
	//出现异常的信息种类
	private int expType = NO_EXP;
	//保存的数据对象
	private String data;
	private Header[] headers;
	public String getData() {
		return data;
	}

	public int getExpType() {
		return expType;
	}

	public long getExpire() {
		return expire;
	}
	
	public Header[] getHeaders() {
		return headers;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setExpType(int expType) {
		this.expType = expType;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}
	
	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}
	
	@Override
	public String toString(){
		return null;
	}

}
