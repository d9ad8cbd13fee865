/*
 * Holds the client fields for a strategy request and builds them into a URL query string with
 * toParameters.
 */
package com.ixraren.measure.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.measure.util.MSLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Title: 请求流量策略参数
 */

@SuppressWarnings("unused")
public class RequestMeasureStrategyParameter {
	/**
	 * 客户端测速请求 token
	 */
	public String token = "";
	/**
	 * 终端标识
	 */
	public String uid = "";
	/**
	 * 客户端设备类型
	 */
	public String device_type = "";
	/**
	 * 客户端使用接入方式，1为wifi
	 */
	public int access_type;
	/**
	 * 客户端测速SDK版本号
	 */
	public String sdk_version = "";
	/**
	 * 客户机测速过程终端类型
	 */
	public String terminal_category = "";
	/**
	 * SDK当前版本当前的策略版本
	 */
	public long config_type;

	public String toParameters() {
		String file_name = null;
		try {
			// Only device_type is URL-encoded. URLEncoder turns a space into '+', so the replace
			// below rewrites it as %20; for example, "ab cd" becomes "ab%20cd".
			file_name = URLEncoder.encode(device_type, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}
		file_name = file_name.replaceAll("\\+", "%20");
		MSLogUtils.error("file name =" +  file_name);
		// The other values are inserted as they are, config_id is always sent empty, and
		// access_type is formatted with %s.
		return String.format("sdk_version=%s&token=%s&uid=%s&access_type=%s&device_type=%s&terminal_category=%s&config_id=%s&config_type=%s"
				, sdk_version
				, token
				, uid
				, access_type
				, file_name
				, terminal_category
				, ""
				, config_type);
	}

}
