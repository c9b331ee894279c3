/*
 * Runtime field annotation holding a view id, default 0, and a package name string, default empty.
 */
package com.sdk.android.guitookit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ThemeViewmap
{
	int id() default 0;
	String pkg() default "";
}
