/*
 * Marks a method parameter with a name string, kept at run time so reflection can read it.
 */
package com.ixraren.tvsports.sender.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamName {

    public String name();

}
