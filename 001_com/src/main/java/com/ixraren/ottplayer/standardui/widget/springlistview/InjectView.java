/*
 * Marks a View field for injectViewHolderIds; runtime retention lets reflection read it, and value
 * is the resource name passed to RUtil.getId.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.FIELD)
public @interface InjectView {
	String value() default "";
}
