/*
 * Holds, for one model class, each field annotated with @JoinQuery together with that annotation.
 * JoinRegister.parse fills the map in place through getJoinFieldMap, which returns the live map
 * itself.
 */
package io.wellazo.join.model;

import io.wellazo.join.annotation.JoinQuery;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * JoinMeta信息
 */
public class JoinMeta {

    /**
     * 关联属性对象映射模型
     */
    private Class model;

    /**
     * key:Field；value:JoinQuery（注解）
     */
    private Map<Field, JoinQuery> joinFieldMap = new HashMap<>();

    public JoinMeta(Class model){
        this.model = model;
    }

    public Class getModel() {
        return model;
    }

    public void setModel(Class model) {
        this.model = model;
    }

    public Map<Field, JoinQuery> getJoinFieldMap() {
        return joinFieldMap;
    }

    public void setJoinFieldMap(Map<Field, JoinQuery> joinFieldMap) {
        this.joinFieldMap = joinFieldMap;
    }

}
