/*
 * Scans the given package for mapping annotations when constructed, filling the static registry
 * that BeanMapper reads; the instance itself holds nothing.
 */
package io.wellazo.beans.config;

import io.wellazo.beans.metadata.BeanMapperRegister;

/**
 * bean自动装配
 */
public class BeansAutoConfiguration {
    private BeansAutoConfiguration(){}

     /**
     * @param scanPackage
     */
    public BeansAutoConfiguration(String scanPackage) {
        BeanMapperRegister register = new BeanMapperRegister();
        register.scan(scanPackage);
    }
}
