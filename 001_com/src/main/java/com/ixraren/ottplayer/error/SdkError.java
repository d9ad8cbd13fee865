/*
 * SDK error record whose code string is rebuilt on every getErrorCode call from urlEnum, code_real
 * and code_extra; toString calls getErrorCode, so printing also overwrites code_third.
 */
package com.ixraren.ottplayer.error;

public class SdkError {

	public String urlEnum;		// 请求第三方服务的枚举
	public String code_third; // eccode_third枚举值
	public String code_extra=""; // 网络请求过程未知代码
	public Type code_type = Type.TYPE_SDK;//默认为SDK错误
	public long code_real;  // 网络请求的服务端的真实状态码
	public int code_status=-1;// 除了成功，错误之外的其它状态
	public String sourceUrl;	// 服务请求url
	public String msg;

	public String getErrorCode(){
		buildThirdCodeStr();
		return this.code_third;
	}

	public String getErrorMsg(){
		return this.msg;
	}

	// 两位以内的状态码补零到三位
	private void buildThirdCodeStr(){
		// Values 0–99 are padded to three digits: urlEnum "P1" with code_real 7 gives "P1007",
		// with 42 gives "P1042"; values from 100 up or below 0 are appended unpadded.
		if (code_real>=0 && code_real<=99 ){
			String code ;
			code = code_real>9 ? "0"+code_real : "00"+code_real;
			this.code_third = urlEnum+code+code_extra;
		}else {
			this.code_third = urlEnum+code_real+code_extra;
		}
	}

	@Override
	public String toString() {

		return "SdkError:" + getErrorCode() + ",msg:" + getErrorMsg();
	}
}
