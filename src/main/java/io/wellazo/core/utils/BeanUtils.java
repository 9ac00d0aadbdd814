package io.wellazo.core.utils;

/**
 * bean工具类，getPropertyDescriptor等方法继承自Spring的BeanUtils
 */
public abstract class BeanUtils extends org.springframework.beans.BeanUtils {
}
