/*
 * Class-level marker, kept at runtime, that flags a type for joining; model defaults to
 * Object.class as its unset value.
 */
package io.wellazo.join.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关联model，model未指定时为被注解的类
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Join {

    Class model() default Object.class;
}
