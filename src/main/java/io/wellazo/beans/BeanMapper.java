/*
 * Copies values from a source object into a new instance of a target class, using field pairs
 * looked up in BeanMapperRegister by the exact runtime source class and the requested target
 * class. Each pair holds an OGNL source expression and an OGNL target expression. map reads the
 * source expression, skips null values and writes the target expression. For dotted expressions, a
 * null first-level source property skips the pair, and a null first-level target property is
 * created before writing. mapList applies map to each element.
 */
package io.wellazo.beans;

import io.wellazo.beans.metadata.BeanMapperRegister;
import io.wellazo.beans.model.BeanMapping;
import io.wellazo.beans.model.FieldMapping;
import io.wellazo.core.exception.SystemException;
import io.wellazo.core.utils.BeanUtils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import ognl.Ognl;
import ognl.OgnlException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 类映射操作
 *
 * Stateless helper; every mapping rule comes from the static registry in BeanMapperRegister,
 * so a mapping can only be found after a scan has run.
 * */
public class BeanMapper {

    private static Logger logger = LoggerFactory.getLogger(BeanMapper.class);

    /**
     * 把源对象转换成目标类型的对象
     *
     */
    public static <T> T  map(Object sourceObject, Class<T> targetClz){
        // A null source maps to null rather than an error, so in mapList a null element becomes a
        // null entry.
        if(sourceObject  == null){
            return null;
        }

        if (targetClz == null) {
            throw  new SystemException("targetClass must not be null.");
        }

        try {
            // The key uses the runtime class, so an instance of a subclass finds no mapping
            // registered for its parent class and fails below.
            Class sourceClz = sourceObject.getClass();
            BeanMapping beanMapping = BeanMapperRegister.getBeanMapping(sourceClz, targetClz);

            if(beanMapping == null){
                throw  new SystemException(String.format("bean mapper not found,source:%s,target:%s.", sourceClz.getName(), targetClz.getName()));
            }


            // The target class needs an accessible no-argument constructor; otherwise the
            // reflective exception is wrapped in a SystemException below.
            T targetObject = targetClz.newInstance();

            List<FieldMapping> propertyMappingList = beanMapping.getPropertyMappingList();
            for(FieldMapping propertyMapping : propertyMappingList){
                String source =  propertyMapping.getSource();
                String target =  propertyMapping.getTarget();
                try {
                    // For a dotted source such as "address.city", the first-level property is read
                    // first so that a null address skips the pair instead of making OGNL fail on
                    // the null step.
                    if(isComplexField(source)){
                        //复杂映射字段
                        Object parentFieldValue = getParentField(sourceObject, source);
                        if(parentFieldValue == null){
                            continue;
                        }
                    }
                    Object fieldValue = Ognl.getValue(source, sourceObject);
                    // Null values are never written, so the target keeps whatever its constructor
                    // set.
                    if(fieldValue == null){
                        continue;
                    }
                    // A dotted target needs its first-level object present before OGNL can set the
                    // nested property.
                    if(isComplexField(target)){
                        initParentFieldIfNull(targetObject, target);
                    }
                    Ognl.setValue(target, targetObject, fieldValue);
                } catch (OgnlException e) {
                    throw new SystemException(e);
                }
            }

            return targetObject;

        } catch (InstantiationException e) {
            throw new SystemException(e);
        } catch (IllegalAccessException e) {
            throw new SystemException(e);
        }

    }

    /**
     * 是否复杂映射
     * @param exp
     * @return
     */
    static boolean isComplexField(String exp){
        // Any dot counts, so "a.b" and "a.b.c" are both complex while "name" is not.
        if(exp.contains(".")){
            return true;
        }
        return false;
   }

    /**
     * 获取父层级属性值
     * @param sourceObject
     * @param exp
     * @return
     */
    static  Object getParentField(Object sourceObject, String exp){
        // Only the first segment is read; for "address.city" this returns the source's address
        // value through its JavaBeans getter.
        String arr[] = exp.split("\\.");
        String fieldName = arr[0];
        PropertyDescriptor fieldPd = BeanUtils.getPropertyDescriptor(sourceObject.getClass(), fieldName);
        Method fieldReadMethod = fieldPd.getReadMethod();
        if (!Modifier.isPublic(fieldReadMethod.getDeclaringClass().getModifiers())) {
            fieldReadMethod.setAccessible(true);
        }
        try {
            return fieldReadMethod.invoke(sourceObject);
        } catch (IllegalAccessException e) {
            throw new SystemException(e);
        } catch (InvocationTargetException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 如果属性值为空，初始化父层级属性
     * @param targetObject
     * @param exp
     */
    static void initParentFieldIfNull(Object targetObject, String exp){
        // Only the first segment is initialized: for "a.b.c" the object at "a" is created if
        // missing, but the one at "a.b" is not.
        if(!exp.contains(".")){
            return;
        }

        String arr[] = exp.split("\\.");
        String fieldName = arr[0];
        try {
            PropertyDescriptor fieldPd = BeanUtils.getPropertyDescriptor(targetObject.getClass(), fieldName);
            Method fieldReadMethod = fieldPd.getReadMethod();
            if (!Modifier.isPublic(fieldReadMethod.getDeclaringClass().getModifiers())) {
                fieldReadMethod.setAccessible(true);
            }
            Object fieldValue = fieldReadMethod.invoke(targetObject);
            // An existing parent object is kept, so values already written through it, such as
            // "address.city" before "address.zip", are not lost.
            if(fieldValue != null){
                return;
            }

            Class fieldType = fieldPd.getPropertyType();
            // The new parent is built from the property's declared type, which must be a concrete
            // class with an accessible no-argument constructor.
            fieldValue = fieldType.newInstance();
            if(fieldValue == null){
                throw new SystemException(String.format("init field value error.", fieldName));
            }
            Method writeMethod = fieldPd.getWriteMethod();
            if (!Modifier.isPublic(writeMethod.getDeclaringClass().getModifiers())) {
                writeMethod.setAccessible(true);
            }
            writeMethod.invoke(targetObject, fieldValue);


        } catch (IllegalAccessException e) {
            throw new SystemException(e);
        } catch (InvocationTargetException e) {
            throw new SystemException(e);
        } catch (InstantiationException e) {
            throw new SystemException(e);
        }
    }


    /**
     * 立即执行的map
     */
    public static <T> List<T> mapList(List<?> sourceObjectList, Class<T> targetClz) {
        // A fresh list is returned even for null or empty input, so callers never receive null.
        List<T> targetList = new ArrayList<>();

        if (sourceObjectList == null || sourceObjectList.size() == 0) {
            return targetList;
        }

        // Any exception from map, including a SystemException, is wrapped again in a
        // SystemException, and it stops the whole list.
        try {
            for (Object sourceObject : sourceObjectList) {
                T targetObject = BeanMapper.map(sourceObject, targetClz);
                targetList.add(targetObject);
            }
            return targetList;

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

}
