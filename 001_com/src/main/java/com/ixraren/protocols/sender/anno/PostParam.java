/*
 * Runtime-retained marker for sender method parameters. RUNTIME retention keeps fieldName readable
 * by reflection when the proxy handles a call, and the PARAMETER target limits it to method
 * parameters.
 */
package com.ixraren.protocols.sender.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a sender method parameter; HttpSenderProxy puts its value under fieldName.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface PostParam {
    String fieldName();
}
