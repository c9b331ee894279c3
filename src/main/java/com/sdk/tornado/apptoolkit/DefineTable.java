/*
 * Annotation kept at runtime on types, carrying a table name that defaults to empty.
 */
package com.sdk.tornado.apptoolkit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = { ElementType.TYPE })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface DefineTable {
	String name() default "";

}
