/*
 * Builds a static registry from model class to JoinMeta, where each JoinMeta lists the fields of a
 * @Join class that carry @JoinQuery. scan resolves @Join classes in a package and passes each one
 * to registe. registe parses the class and stores the result, and getJoinMeta reads it back by
 * exact class. Unlike JoinProviderRegister.scan, failures here are not wrapped.
 */
package io.wellazo.join.metadata;

import io.wellazo.core.resolver.AnnotationResourceResolver;
import io.wellazo.join.annotation.Join;
import io.wellazo.join.annotation.JoinQuery;
import io.wellazo.join.model.JoinMeta;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * join model注册类
 */
public class JoinRegister {

    public static Map<Class, JoinMeta> joinMetaMap = new HashMap<>();

    /**
     * 扫描指定目录下所有Join model
     * @param basePackage
     */
    public static void scan(String basePackage){
        Set<Class> joinModelSet = AnnotationResourceResolver.resolve(basePackage,Join.class);
        if(joinModelSet == null || joinModelSet.size() == 0){
            return;
        }

        for (Class joinModel : joinModelSet) {
            registe(joinModel);
        }
    }

    /**
     * 注册该join model
     * @param joinModel
     */
    public static void registe(Class joinModel){
        JoinMeta joinMeta =  parse(joinModel);
        if(joinMeta ==null){
            return;
        }

        joinMetaMap.put(joinMeta.getModel(),joinMeta);
    }

    /**
     * 根据class查找JoinMeta
     * @param modelClass
     * @return
     */
    public static JoinMeta getJoinMeta(Class modelClass){
        return joinMetaMap.get(modelClass);
    }

    /**
     * 解析join model
     * @param joinModel
     * @return
     */
    static JoinMeta parse(Class joinModel){
        Join join = (Join) joinModel.getAnnotation(Join.class);
        if(join == null){
            return null;
        }

        Class modelClass = join.model();
        // 当model属性没有明确指定时, 默认为@Join的类.
        if(modelClass==null || modelClass==Object.class){
            modelClass = joinModel;
        }

        JoinMeta joinMeta = new JoinMeta(modelClass);
        // Fields are always read from the annotated class, even when the key is another model. For
        // example, @Join(model = B.class) on class A stores A's own @JoinQuery fields under B.
        // Only fields declared directly on A count, not those of its superclasses.
        for (Field field : joinModel.getDeclaredFields()) {
            JoinQuery joinQuery = field.getAnnotation(JoinQuery.class);
            if(joinQuery != null){
                joinMeta.getJoinFieldMap().put(field,joinQuery);
            }
        }

        return joinMeta;
    }

}
