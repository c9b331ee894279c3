package com.nhn.android.baseapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 배열 값이 들어올 경우 별도의 Map으로 생성하고 지정된 Key값에 매핑처리	
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DataArrayElement {
        /**
         * Left empty, createArrayMap and createVectorElement create and register nothing for the
         * field.
         */
        String names() default "";	// Array Key값을 ,로 구분해서 지정한다.	
}
