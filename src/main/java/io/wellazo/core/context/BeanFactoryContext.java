/*
 * Static slot holding the bean factory for code outside Spring injection; ContextHooksTest expects
 * the context's own default factory here, and each later call to the setter overwrites it.
 */
package io.wellazo.core.context;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;

/**
 * bean工厂持有者，由BeanFactoryContextConfiguration设置，设置前为null
 */
public class BeanFactoryContext {

    private static DefaultListableBeanFactory beanFactory;

    public static DefaultListableBeanFactory getBeanFactory() {
        return beanFactory;
    }

    public static void setBeanFactory(DefaultListableBeanFactory beanFactory) {
        BeanFactoryContext.beanFactory = beanFactory;
    }
}
