/*
 * Serializable error record that prints as error:code|subCode,msg:msg.
 */
package com.ixraren.ottplayer.error;

import java.io.Serializable;

public class Error implements Serializable {

	public int code;

	public String msg;

	public String subCode;

	@Override
	public String toString() {
		return "error:" + code + "|" + subCode + ",msg:" + msg;
	}

}
