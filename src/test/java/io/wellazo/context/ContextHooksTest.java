package io.wellazo.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.wellazo.core.context.AppHomeContext;
import io.wellazo.core.context.ApplicationContextContext;
import io.wellazo.core.context.BeanFactoryContext;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.util.StringUtils;

public class ContextHooksTest {

    /** APP_HOME from the environment, else two levels above target/test-classes: the project directory. */
    public static String expectedAppHome() {
        String appHome = System.getenv("APP_HOME");
        return StringUtils.hasLength(appHome) ? appHome : new File("").getAbsolutePath();
    }

    @Test
    void hooksPublishAppHomeContextAndBeanFactory() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("io.wellazo.context")) {
            assertEquals(expectedAppHome(), System.getProperty("APP_HOME"));
            assertEquals(expectedAppHome(), AppHomeContext.getAppHome());
            assertSame(context, ApplicationContextContext.getApplicationContext());
            assertSame(context.getDefaultListableBeanFactory(), BeanFactoryContext.getBeanFactory());
        }
    }
}
