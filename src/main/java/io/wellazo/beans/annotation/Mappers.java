/*
 * Container for several @Mapper entries on one class, kept at runtime; Mapper carries no
 * repeatable marker, so they are listed explicitly.
 */
package io.wellazo.beans.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 多个类映射
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mappers {

    Mapper[] value();
}
