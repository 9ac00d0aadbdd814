/*
 * Finds every class under a package and its subpackages that carries a given annotation, and loads
 * it. Spring's classpath scanner collects the matching class names, and each one is loaded through
 * the default class loader into a set.
 */
package io.wellazo.core.resolver;

import io.wellazo.core.exception.SystemException;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

/**
 * 注解类扫描
 */
public class AnnotationResourceResolver {

    /**
     * 扫描basePackage及其子包下带有该注解的类
     * @param basePackage 包名
     * @param annotationType 注解类型
     * @return 带有注解的类的集合
     */
    public static Set<Class> resolve(String basePackage, Class annotationType) {
        // false turns off the default @Component filters, leaving this annotation filter as the
        // only match rule; the scanner's default candidate check still keeps only independent,
        // concrete classes, so interfaces carrying the annotation are skipped.
        ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
        provider.addIncludeFilter(new AnnotationTypeFilter((Class<? extends Annotation>) annotationType));

        Set<Class> classSet = new HashSet<>();
        for (BeanDefinition beanDefinition : provider.findCandidateComponents(basePackage)) {
            try {
                // A class the scanner saw but cannot load surfaces as an unchecked
                // SystemException; duplicates collapse in the set, and its iteration order is
                // unspecified.
                classSet.add(ClassUtils.forName(beanDefinition.getBeanClassName(), ClassUtils.getDefaultClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new SystemException(e);
            }
        }
        return classSet;
    }
}
