/*
 * Marks an int or String field for BipSendTask to send, with value() as the query key; RUNTIME
 * retention lets reflection see it.
 */
package com.ixraren.ottplayer.ad.bip;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface QueryParam {
    String value() default "";
}
