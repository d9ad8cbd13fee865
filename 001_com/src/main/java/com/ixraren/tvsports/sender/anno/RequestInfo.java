/*
 * Describes a request on a service method and stays readable through reflection at run time. Each
 * use must give tag, path and responseType. The rest default to group "default", GET, and false
 * for the four boolean flags.
 */
package com.ixraren.tvsports.sender.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求接口url字段与入参等信息对应的注解。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestInfo {

    public String group() default "default";

    public String httpMethod() default "GET";

    public String tag();

    public String path();

    public Class responseType();

    public boolean cacheable() default false;

    public boolean secure() default false;

    public boolean retryable() default false;

    public boolean authenticated() default false;

}
