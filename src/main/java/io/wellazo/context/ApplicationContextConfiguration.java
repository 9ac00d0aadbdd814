/*
 * Spring passes its application context to this bean, which stores it in ApplicationContextContext
 * only if it is configurable; any other context type is not stored.
 */
package io.wellazo.context;

import io.wellazo.core.context.ApplicationContextContext;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ApplicationContextConfiguration implements ApplicationContextAware {

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {

        if(applicationContext instanceof ConfigurableApplicationContext){
            ApplicationContextContext.setApplicationContext((ConfigurableApplicationContext) applicationContext);
        }
    }
}
