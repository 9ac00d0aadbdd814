/*
 * Mutable holder pairing a string alias with a bean class; the no-arg constructor leaves both null
 * and the two-argument one sets both at once.
 */
package io.wellazo.beans.support;

/**
 * 实体bean的别名
 */

public class EntityAlias {

    private String alias;

    private Class beanClass;


    public EntityAlias() {};

    public EntityAlias(String alias, Class beanClass) {
        this.alias = alias;
        this.beanClass = beanClass;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Class getBeanClass() {
        return beanClass;
    }

    public void setBeanClass(Class beanClass) {
        this.beanClass = beanClass;
    }
}
