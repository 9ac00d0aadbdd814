/*
 * Runtime retention lets the scan read it from loaded classes; Object.class in source or target
 * and an empty targetName act as the unset defaults.
 */
package io.wellazo.beans.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类映射，未指定target和targetName时按约定查找目标类
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mapper {

    Class source() default Object.class;

    Class target() default Object.class;

    String targetName() default "";
}
