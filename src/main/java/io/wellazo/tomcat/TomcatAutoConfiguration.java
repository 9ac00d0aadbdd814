/*
 * Supplies beans that set up the embedded Tomcat from one TomcatConfig bean. These are a servlet
 * web server factory with port, protocol and URI encoding, and a customizer that reapplies the
 * encoding and attaches DefaultTomcatConnectorCustomizer. A multipart size limit is the last bean.
 * The factory and customizer beans both receive the same TomcatConfig by parameter injection.
 */
package io.wellazo.tomcat;

import java.nio.charset.Charset;

import javax.servlet.MultipartConfigElement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.MultipartConfigFactory;
import org.springframework.boot.web.servlet.server.ServletWebServerFactory;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.annotation.Bean;
import org.springframework.util.unit.DataSize;

public class TomcatAutoConfiguration extends SpringBootServletInitializer {

    private static Logger logger = LoggerFactory.getLogger(TomcatAutoConfiguration.class);

    @Bean
    TomcatConfig tomcatConfig(){
        return new TomcatConfig();
    }

    @Bean
    public ServletWebServerFactory createEmbeddedServletContainerFactory(TomcatConfig tomcatConfig) {
        TomcatServletWebServerFactory tomcatFactory = new TomcatServletWebServerFactory();
        tomcatFactory.setPort(tomcatConfig.getPort());
        tomcatFactory.setProtocol(tomcatConfig.getProtocol());
        // Charset.forName throws for an unknown or illegal name, so a bad encoding value stops
        // this bean from being created.
        tomcatFactory.setUriEncoding(Charset.forName(tomcatConfig.getUriEncoding()));
        return tomcatFactory;

    }

    /**
     * Unordered, so it runs after Spring Boot's own factory customizers, which would otherwise
     * put back Boot's URI encoding and connector limits.
     */
    @Bean
    public WebServerFactoryCustomizer<TomcatServletWebServerFactory> tomcatConfigCustomizer(TomcatConfig tomcatConfig) {
        return tomcatFactory -> {
            tomcatFactory.setUriEncoding(Charset.forName(tomcatConfig.getUriEncoding()));
            // Each connector the factory later builds gets the thread and connection limits
            // applied.
            tomcatFactory.addConnectorCustomizers(new DefaultTomcatConnectorCustomizer(tomcatConfig));
        };
    }

    @Bean
    public MultipartConfigElement multipartConfigElement() {
        MultipartConfigFactory factory = new MultipartConfigFactory();
        // 单个文件最大
        factory.setMaxFileSize(DataSize.ofKilobytes(1024000L)); //KB
        // 设置总上传数据总大小
        factory.setMaxRequestSize(DataSize.ofKilobytes(1024000L));
        return factory.createMultipartConfig();
    }


}
