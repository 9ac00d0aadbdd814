/*
 * Resolves the application home directory once, while Spring post-processes the bean factory, and
 * publishes it both as the APP_HOME system property and through AppHomeContext. A non-empty
 * APP_HOME environment variable wins; otherwise the path is two directories above the classpath
 * root, and a null result stops startup with an exception.
 */
package io.wellazo.context;

import io.wellazo.core.context.AppHomeContext;

import java.io.File;
import java.net.URI;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component("AppHomeConfiguration")
public class AppHomeConfiguration implements BeanFactoryPostProcessor {

    public static final Logger logger = LoggerFactory.getLogger(AppHomeConfiguration.class);

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory configurableListableBeanFactory) throws BeansException {
        // Bean factory post-processors run before ordinary beans are created, so those beans can
        // already read APP_HOME.
        initAppHome();
    }

    void initAppHome(){
        String  appHome = getAppHome();
        logger.info("APP_HOME:{}",appHome);
        //放入系统属性
        System.setProperty("APP_HOME", appHome);
        //放入AppHomeContext
        AppHomeContext.setAppHome(appHome);
    }

    String getAppHome(){
        String appHome = System.getenv("APP_HOME");

        //环境变量未设置时，从类路径推算
        if(StringUtils.isEmpty(appHome)){
            //取出类路径根目录
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            // The empty resource name resolves to the classpath root directory, for example
            // file:/opt/app/target/classes/.
            URL url = classLoader.getResource("");
            // 路径需解码（空格、非ASCII字符）；无根资源（如jar包）时为空路径，不存在
            File file = new File(url == null ? "" : URI.create(url.toString()).getSchemeSpecificPart());
            if (file.exists() && file.isDirectory()) {
                //取出上级目录
                File parentFile = new File(file.getParent());
                if (parentFile.exists() && parentFile.isDirectory()) {
                    //再取出上级目录
                    parentFile = new File(parentFile.getParent());
                    if (parentFile.exists() && parentFile.isDirectory()) {
                        appHome = parentFile.getPath();
                    }
                }
            }
        }

        // Null here only when the variable is unset and no two-level parent directory was found.
        if(appHome ==null){
            throw new RuntimeException("APP_HOME init failed.");
        }

        return appHome;
    }
}
