/*
 * Logback context listener that, when started, publishes an APP_HOME property on the logging
 * context so configuration can refer to it. The value comes from the APP_HOME environment variable
 * or, failing that, from the directory two levels above the classpath root. The LoggerContext
 * callbacks do nothing; all work happens once, in start().
 */
package io.wellazo.logging;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.LoggerContextListener;
import ch.qos.logback.core.Context;
import ch.qos.logback.core.spi.ContextAwareBase;
import ch.qos.logback.core.spi.LifeCycle;

import java.io.File;
import java.net.URI;
import java.net.URL;

import org.springframework.util.StringUtils;

public class LoggingContextListener extends ContextAwareBase implements LoggerContextListener, LifeCycle {

    private boolean started = false;

    @Override
    public void onStart(LoggerContext context) {
    }

    @Override
    public void onReset(LoggerContext context) {
    }

    @Override
    public void onStop(LoggerContext context) {
    }

    @Override
    public void onLevelChange(Logger logger, Level level) {
    }

    @Override
    public void start() {
        // Repeated start calls do nothing; the property is resolved and set only on the first.
        if (started) {
            return;
        }

        String appHome = getAppHome();
        Context context = getContext();
        context.putProperty("APP_HOME", appHome);

        started = true;
    }

    @Override
    public void stop() {
    }

    /**
     * Returning true keeps this listener attached to the LoggerContext across a reset.
     */
    @Override
    public boolean isResetResistant() {
        return true;
    }

    @Override
    public boolean isStarted() {
        return started;
    }


    String getAppHome() {
        String appHome = System.getenv("APP_HOME");
        if (StringUtils.isEmpty(appHome)) {
            // war 包模式
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            URL url = classLoader.getResource("");
            // 路径需解码（空格、非ASCII字符）；无根资源（如jar包）时为空路径，不存在
            File file = new File(url == null ? "" : URI.create(url.toString()).getSchemeSpecificPart());
            // For an exploded war the classpath root is WEB-INF/classes, so going up two parents
            // reaches the application directory: /srv/app/WEB-INF/classes gives /srv/app. If any
            // step is missing or not a directory, appHome keeps the environment value.
            if (file.exists() && file.isDirectory()) {
                File parentFile = new File(file.getParent());
                if (parentFile.exists() && parentFile.isDirectory()) {
                    parentFile = new File(parentFile.getParent());
                    if (parentFile.exists() && parentFile.isDirectory()) {
                        appHome = parentFile.getPath();
                    }
                }
            }
        }

        // Reached as null only when the variable is unset and no usable directory was found.
        if (appHome == null) {
            throw new RuntimeException("APP_HOME init failed.");
        }

        return appHome;
    }

}
