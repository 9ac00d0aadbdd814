/*
 * Static holder of the application home path; it stays null until the setter runs, and the last
 * call wins.
 */
package io.wellazo.core.context;

/**
 * APP_HOME持有者，由AppHomeConfiguration设置
 */
public class AppHomeContext {

    private static String appHome;

    public static String getAppHome() {
        return appHome;
    }

    public static void setAppHome(String appHome) {
        AppHomeContext.appHome = appHome;
    }
}
