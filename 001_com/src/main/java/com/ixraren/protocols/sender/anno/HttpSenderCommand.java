/*
 * Declares one request per sender interface method, and RUNTIME retention lets HttpSenderProxy
 * read it from the Method it intercepts. Only url has no default, so it is the one element every
 * method must set. doSDKAuth, for example, sets url, a url_br with {source} and {channelKey}
 * placeholders, responseBean AuthBeanNew and parseDataField.
 */
package com.ixraren.protocols.sender.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes the request a sender interface method stands for; read by HttpSenderProxy.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface HttpSenderCommand {
    /** Host part of the address. */
    String url();

    /** Path and query template; {name} is replaced by the HttpProtocolParam of that name. */
    String url_br() default "";

    /** "GET" or "POST". */
    String method() default "GET";

    String contentType() default "";

    Class responseBean() default String.class;

    boolean isList() default false;

    boolean shouldCache() default false;

    boolean addExtraParam() default false;

    /** Parse only the "data" field of the answer into responseBean. */
    boolean parseDataField() default false;
}
