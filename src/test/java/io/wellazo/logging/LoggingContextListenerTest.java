/*
 * Checks that LoggingContextListener supplies APP_HOME to Logback. A tiny configuration registers
 * the listener ahead of a property that uses ${APP_HOME}, and the resolved value is compared with
 * the expected home. A second test reuses the ContextHooksTest helper to check the listener's own
 * home lookup from a classes folder.
 */
package io.wellazo.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.wellazo.context.ContextHooksTest;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggingContextListenerTest {

    @Test
    void configurationResolvesAppHome() throws Exception {
        // The listener element precedes the property that reads ${APP_HOME}; context scope makes
        // LOG_DIR readable from the LoggerContext afterwards.
        String xml = "<configuration>"
                + "<contextListener class=\"io.wellazo.logging.LoggingContextListener\"/>"
                + "<property scope=\"context\" name=\"LOG_DIR\" value=\"${APP_HOME}/logs\"/>"
                + "</configuration>";
        LoggerContext loggerContext = new LoggerContext();
        JoranConfigurator configurator = new JoranConfigurator();
        configurator.setContext(loggerContext);

        configurator.doConfigure(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        // With no APP_HOME in the environment and a working directory of, say, /work/project,
        // LOG_DIR must read /work/project/logs.
        assertEquals(ContextHooksTest.expectedAppHome(new File("")) + "/logs", loggerContext.getProperty("LOG_DIR"));
    }

    @Test
    void appHomeFromAClassesDirWithSpaceAndNonAsciiName(@TempDir File dir) throws Exception {
        File home = new File(dir, "my app \u00e9");
        // The same classes-folder helper as in ContextHooksTest, here calling the listener's
        // lookup, so both hooks must derive the same home.
        assertEquals(ContextHooksTest.expectedAppHome(home),
                ContextHooksTest.appHomeFromClassesDir(home, new LoggingContextListener()::getAppHome));
    }
}
