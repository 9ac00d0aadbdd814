/*
 * Builds the static registry that DefaultJoinProvider reads. Each class carrying @JoinProvider is
 * mapped, under the model class named in that annotation, to a JoinProviderMeta holding its
 * @FindOne, @FindList and @FindAll methods. scan finds candidate classes in a package and
 * registers each one, while registe can also be called directly for a single class. The map is a
 * plain static HashMap with no locking.
 */
package io.wellazo.join.metadata;

import io.wellazo.core.exception.SystemException;
import io.wellazo.core.resolver.AnnotationResourceResolver;
import io.wellazo.join.annotation.FindAll;
import io.wellazo.join.annotation.FindList;
import io.wellazo.join.annotation.FindOne;
import io.wellazo.join.annotation.JoinProvider;
import io.wellazo.join.model.JoinProviderMeta;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 模型提供者注册类
 */
public class JoinProviderRegister {

    /**
     * Keyed by model class, not provider class; a second provider for the same model replaces the
     * first.
     */
    public static Map<Class,JoinProviderMeta> joinProviderMetaMap = new HashMap<>();

    /**
     * 扫描指定目录下所有模型提供者
     */
    public static void scan(String basePackage){

        Set<Class> joinProviderClassSet = AnnotationResourceResolver.resolve(basePackage, JoinProvider.class);
        // A null or empty scan result leaves the registry unchanged.
        if(joinProviderClassSet == null || joinProviderClassSet.size() == 0){
            return;
        }

        //注册每个provider
        for (Class modelProviderClass : joinProviderClassSet) {
            // Any failure, Errors included, stops the scan at that class; classes registered
            // before it stay in the map.
            try {
                registe(modelProviderClass);
            } catch (Throwable e) {
                throw new SystemException(e);
            }
        }
    }

    /**
     * 注册该模型提供者
     * @param modelProviderClass
     */
    public static void registe(Class modelProviderClass){

        // Classes without the annotation are skipped silently, so registe tolerates arbitrary
        // classes.
        JoinProvider joinProvider = (JoinProvider) modelProviderClass.getAnnotation(JoinProvider.class);
        if(joinProvider == null){
            return;
        }

        Class model = joinProvider.model();

        JoinProviderMeta joinProviderMeta = new JoinProviderMeta(model,modelProviderClass);


        // Only methods declared on this class are checked, not inherited ones. If several carry
        // the same annotation, the one visited last wins, and getDeclaredMethods gives no fixed
        // order. A method with two of the annotations is stored under both keys.
        for (Method method : modelProviderClass.getDeclaredMethods()) {
            FindOne findOne = method.getAnnotation(FindOne.class);
            if(findOne != null){
                joinProviderMeta.getMethodMap().put(FindOne.class,method);
            }

            FindList findList = method.getAnnotation(FindList.class);
            if(findList != null){
                joinProviderMeta.getMethodMap().put(FindList.class,method);
            }

            FindAll findAll = method.getAnnotation(FindAll.class);
            if(findAll != null){
                joinProviderMeta.getMethodMap().put(FindAll.class,method);
            }

        }

        joinProviderMetaMap.put(model,joinProviderMeta);
    }

    /**
     * 获取模型类对应的provider源信息
     * @param modelClass
     * @return
     */
    public static JoinProviderMeta getModelProviderMeta(Class modelClass){
        return joinProviderMetaMap.get(modelClass);
    }



}
