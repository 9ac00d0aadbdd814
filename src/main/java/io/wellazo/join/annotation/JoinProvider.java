/*
 * Marks a class as the source of records for one model type; model is required and read at
 * runtime, as DeptProvider does for Dept.
 */
package io.wellazo.join.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 关联对象提供者
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JoinProvider {

    Class model();
}
