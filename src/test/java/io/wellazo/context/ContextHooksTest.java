/*
 * Checks the startup hooks in io.wellazo.context: starting a context over that package publishes
 * APP_HOME as a system property and in AppHomeContext, and stores the context and its bean factory
 * in the static holders. Two public helpers are shared with the logging test: one computes the
 * expected home, and the other runs a home lookup with a temporary classes folder as the only
 * classpath root.
 */
package io.wellazo.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import io.wellazo.core.context.AppHomeContext;
import io.wellazo.core.context.ApplicationContextContext;
import io.wellazo.core.context.BeanFactoryContext;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.util.StringUtils;

public class ContextHooksTest {

    /** APP_HOME from the environment, else home: two levels above the classpath root. */
    public static String expectedAppHome(File home) {
        String appHome = System.getenv("APP_HOME");
        // An empty APP_HOME counts as unset; File("").getAbsolutePath() gives the working
        // directory, which the first test passes as home.
        return StringUtils.hasLength(appHome) ? appHome : home.getAbsolutePath();
    }

    /** Runs getAppHome with home/target/classes as the only classpath root. */
    public static String appHomeFromClassesDir(File home, Supplier<String> getAppHome) throws Exception {
        File classes = new File(home, "target/classes");
        // The directory has to exist for the loader URL to name a real root; mkdirs also creates
        // home itself.
        classes.mkdirs();
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        // A null parent cuts off the test classpath, so the lookup sees home/target/classes as its
        // only root; try-with-resources closes the loader.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, null)) {
            thread.setContextClassLoader(loader);
            return getAppHome.get();
        } finally {
            // Restored in finally so a failing lookup does not leave later tests running on the
            // temporary loader.
            thread.setContextClassLoader(original);
        }
    }

    @Test
    void hooksPublishAppHomeContextAndBeanFactory() {
        // Scanning the package picks up the hook configurations, and the assertions run after
        // refresh, once the context is fully started.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("io.wellazo.context")) {
            assertEquals(expectedAppHome(new File("")), System.getProperty("APP_HOME"));
            assertEquals(expectedAppHome(new File("")), AppHomeContext.getAppHome());
            assertSame(context, ApplicationContextContext.getApplicationContext());
            assertSame(context.getDefaultListableBeanFactory(), BeanFactoryContext.getBeanFactory());
        }
    }

    @Test
    void appHomeFromAClassesDirWithSpaceAndNonAsciiName(@TempDir File dir) throws Exception {
        // The space and the non-ASCII letter check that the home derived from the classes URL
        // comes back as the plain file path and not in URL-escaped form.
        File home = new File(dir, "my app \u00e9");
        assertEquals(expectedAppHome(home), appHomeFromClassesDir(home, new AppHomeConfiguration()::getAppHome));
    }
}
