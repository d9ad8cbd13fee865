/*
 * Builds the error string code_status_code_second_code_third from public fields; code_type must be
 * non-null before getErrorCodeMsg is called.
 */
package com.ixraren.ottplayer.player.error;

import android.text.TextUtils;

public class NetError {
	public int code_status=-1;
	public Type code_type;
	public int code_second=Cata.CATA_NET;
	public String code_third;
	public int code_real;
	public String urlEnum;
	//服务器返回的数据错误码
	public String serverCode;
	public String msg;
	
	private void buildThirdCodeStr(){
		String targer =TextUtils.isEmpty(serverCode)?"":("("+serverCode+")");
		// Example: TYPE_API (ordinal 2), urlEnum "A", code_real 5 and serverCode "E1" give
		// 02A5(E1), and with the default fields getErrorCodeMsg returns -1_2_02A5(E1).
		code_third="0"+code_type.ordinal()+urlEnum+code_real+targer;
	}
	
	public String getErrorCodeMsg(){
		buildThirdCodeStr();
		return code_status+"_"+code_second+"_"+code_third;					
	}
	}
