/*
 * Holds several @Mapping pairs on one field at runtime; it is needed because Mapping carries no
 * repeatable marker.
 */
package io.wellazo.beans.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 多个字段映射
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mappings {

    Mapping[] value();
}
