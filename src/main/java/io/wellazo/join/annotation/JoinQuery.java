/*
 * Marks a field to be filled by a join, kept at runtime; key defaults to id, so a bare @JoinQuery
 * and key = "id" behave alike.
 */
package io.wellazo.join.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关联字段，key为关联对象的ID属性名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JoinQuery {

    String key() default "id";
}
