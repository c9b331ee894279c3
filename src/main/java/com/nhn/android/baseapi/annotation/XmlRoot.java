package com.nhn.android.baseapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * API 응답정보로 오는 JSON 또는 xml을 바로 객체로 받아볼수 있도록 아무정보도 없지만
 * 이름을 알아낼수 있는 정보를 제공한다.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XmlRoot {
        /**
         * Unlike the element annotations, this applies to types and is kept at runtime.
         */
        String name() default "";
}
