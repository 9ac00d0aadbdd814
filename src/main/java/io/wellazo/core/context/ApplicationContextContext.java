/*
 * Process-wide static slot for the Spring context, so code without injection can reach beans; it
 * is null until set, and ContextHooksTest checks it holds the exact context that was started.
 */
package io.wellazo.core.context;

import org.springframework.context.ConfigurableApplicationContext;

/**
 * 应用上下文持有者，由ApplicationContextConfiguration设置
 */
public class ApplicationContextContext {

    private static ConfigurableApplicationContext applicationContext;

    public static ConfigurableApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(ConfigurableApplicationContext applicationContext) {
        ApplicationContextContext.applicationContext = applicationContext;
    }
}
