/*
 * Field-level pair of source and target property paths; both are required and kept at runtime, as
 * on User.dept mapping dept.name to deptName.
 */
package io.wellazo.beans.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段映射，支持a.b形式的路径
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mapping {

    String source();

    String target();
}
