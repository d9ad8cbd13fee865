/*
 * Forwards to CommonApplication.isInternal() to report whether this is an internal build.
 */
package com.ixraren.tvsports.pushsdk.util;

import com.ixraren.tvsports.common.CommonApplication;

public class InternalBuild
{

	/**
	 * 获取是否为内网版本
	 */
	public static boolean isInternal()
	{
		return CommonApplication.isInternal();
	}
	
}
