/*
 * Runtime field marker holding a view id; 0 makes name-resolving mappers use the field's name.
 */
package com.sdk.android.guitookit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface DefineView
{
	int id() default 0;
	String tag() default "";
}
