/*
 * Runtime-visible marker naming, through fieldName, the POST body field that an annotated method
 * parameter supplies.
 */
package com.ixraren.tvsports.sender.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc: 传递post参数字段。
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface PostParam {
	String fieldName() ;
}
