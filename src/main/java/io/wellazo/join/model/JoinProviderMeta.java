/*
 * Describes one registered provider: the model it serves, the provider class that
 * DefaultJoinProvider fetches as a bean, and a map from annotation class to the method carrying
 * it. JoinProviderRegister.registe fills that map in place through the live getter. A missing key
 * makes the matching find call fail.
 */
package io.wellazo.join.model;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class JoinProviderMeta {

    /** 对象映射模型 */
    private Class model;

    /** 模型提供者类 */
    private Class modelProvider;

    /** key:FindOne.class, findList.class, findAll.class; */
    private Map<Class,Method> methodMap = new HashMap<>();

    public JoinProviderMeta(Class model, Class modelProvider){
        this.model = model;
        this.modelProvider = modelProvider;
    }

    public Class getModel() {
        return model;
    }

    public void setModel(Class model) {
        this.model = model;
    }

    public Class getModelProvider() {
        return modelProvider;
    }

    public void setModelProvider(Class modelProvider) {
        this.modelProvider = modelProvider;
    }

    public Map<Class, Method> getMethodMap() {
        return methodMap;
    }

    public void setMethodMap(Map<Class, Method> methodMap) {
        this.methodMap = methodMap;
    }

}
