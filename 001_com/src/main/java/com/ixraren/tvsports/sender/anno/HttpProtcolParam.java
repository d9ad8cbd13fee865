/*
 * Runtime-visible marker that maps a method parameter to the protocol field name given in
 * fieldName.
 */
package com.ixraren.tvsports.sender.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc:  标注参数对应的协议字段名
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface HttpProtcolParam {
	String fieldName() ;
}
