/*
 * Runtime-visible method annotation describing one HTTP request: its URL, caching, Volley request
 * class, method and expected response class.
 */
package com.ixraren.tvsports.sender.anno;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc:  标注在方法签名上，描述该方法对应的HTTP请求
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface HttpSenderCommand {
	//url地址
    String url() ;
	// This has no default, so, like url and responseBean, it must be set on every annotated
	// method.
	String url_br();
	boolean shouldCache() default false;
	//默认获取数据的类型，json
	Class<? extends Request> requestType() default JsonObjectRequest.class;
	//接口类型，Post，get
	int method() default Request.Method.GET;

	Class responseBean();
}
