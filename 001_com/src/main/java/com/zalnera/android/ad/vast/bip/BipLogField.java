/*
 * Marks a log field for getUrl, with value() as the query parameter name; runtime retention lets
 * reflection read it.
 */
package com.zalnera.android.ad.vast.bip;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(value = { ElementType.FIELD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface BipLogField {
    String value() default "";
}
