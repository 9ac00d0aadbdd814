/*
 * Publishes the bean factory to BeanFactoryContext during bean factory post-processing, so code
 * outside Spring injection can reach it. Only a DefaultListableBeanFactory is stored, and only
 * when none has been stored before.
 */
package io.wellazo.context;

import io.wellazo.core.context.BeanFactoryContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.annotation.Configuration;

@Configuration
public class BeanFactoryContextConfiguration implements BeanFactoryPostProcessor {

    private static Logger logger = LoggerFactory.getLogger(BeanFactoryContextConfiguration.class);

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {

        //放入bean工厂
        if(beanFactory instanceof DefaultListableBeanFactory){
            DefaultListableBeanFactory defaultListableBeanFactory = (DefaultListableBeanFactory)beanFactory;
            // The first factory stored is kept; a factory processed later, for example from
            // another context in the same JVM, does not overwrite it.
            if(BeanFactoryContext.getBeanFactory() == null) {
                BeanFactoryContext.setBeanFactory(defaultListableBeanFactory);
            }
        }
    }
}
