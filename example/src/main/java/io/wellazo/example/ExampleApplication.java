/*
 * Boots the example web app: it extends TomcatAutoConfiguration for the embedded server, scans
 * io.wellazo.context and the example package for components, and registers the bean-mapping
 * configuration and the join template, both given io.wellazo.example as their package.
 */
package io.wellazo.example;

import io.wellazo.beans.config.BeansAutoConfiguration;
import io.wellazo.join.JoinTemplate;
import io.wellazo.tomcat.TomcatAutoConfiguration;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

/**
 * Example application: the embedded Tomcat from tomcat.* properties, the context hooks, bean
 * mapping and joins over this package.
 */
@SpringBootApplication(scanBasePackages = {"io.wellazo.context", "io.wellazo.example"})
public class ExampleApplication extends TomcatAutoConfiguration {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public BeansAutoConfiguration beansAutoConfiguration() {
        return new BeansAutoConfiguration("io.wellazo.example");
    }

    @Bean
    public JoinTemplate joinTemplate() {
        return new JoinTemplate("io.wellazo.example");
    }
}
