/*
 * Field annotation carrying an optional string, empty by default, and retained at runtime so it
 * can be read by reflection.
 */
package com.ixraren.ottplayer.widget.springlistview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface InjectView {
    String value() default "";
}
