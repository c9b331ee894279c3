package com.nhn.android.deview.core.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that ViewMapper fills with the view of this id; click="this" makes the target its
 * OnClickListener.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface DeclareView {
	int id();
	String click() default "";
}
