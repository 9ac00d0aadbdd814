/*
 * Fills the join fields of a single object: for each join field registered for its class it reads
 * the ID from the object currently held in that field, asks the provider for the full record with
 * one findOne call per field, and writes the result back through the setter. A field with no ID or
 * no found record keeps its current value, and reflection failures are raised as SystemException.
 */
package io.wellazo.join.join;

import io.wellazo.core.exception.SystemException;
import io.wellazo.core.utils.BeanUtils;
import io.wellazo.join.annotation.JoinQuery;
import io.wellazo.join.joinprovider.DefaultJoinProvider;
import io.wellazo.join.joinprovider.JoinProvider;
import io.wellazo.join.metadata.JoinRegister;
import io.wellazo.join.model.JoinMeta;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * 一个关联查询的实现
 * 每个关联字段，都单独查询一次
 *
 */

public class JoinQueryOne {

    //使用默认的provider
    JoinProvider joinProvider = new DefaultJoinProvider();

    /**
     * data must be non-null because its class is read first; JoinTemplate checks for null before
     * calling.
     */
    public <T> void queryOne(T data){

        JoinMeta joinMeta = JoinRegister.getJoinMeta(data.getClass());
        if(joinMeta == null){
            return;
        }

        //查出关联字段
        Map<Field, JoinQuery> joinFieldMap = joinMeta.getJoinFieldMap();
        if(joinFieldMap == null || joinFieldMap.size() == 0){
            return;
        }

        for(Map.Entry<Field, JoinQuery> joinFieldEntry : joinFieldMap.entrySet()){
            //关联字段
            Field field = joinFieldEntry.getKey();
            //关联注解
            JoinQuery joinQuery = joinFieldEntry.getValue();

            //取得关联字段的数据
            Object record = queryJoinField(data, field, joinQuery);
            // A missing ID or a null from the provider leaves the field as it was rather than
            // clearing it.
            if(record == null){
                continue;
            }

            //赋值
            PropertyDescriptor joinFieldPd = BeanUtils.getPropertyDescriptor(data.getClass(), field.getName());
            Method writeMethod = joinFieldPd.getWriteMethod();
            // Needed to call a public setter declared in a non-public class.
            if (!Modifier.isPublic(writeMethod.getDeclaringClass().getModifiers())) {
                writeMethod.setAccessible(true);
            }

            try {
                writeMethod.invoke(data, record);
            } catch (Exception e) {
                throw new SystemException(e);
            }

        }

    }


    /**
     * 查询某个字段的值，赋给字段即可。
     */
    <T> Object queryJoinField(T data, Field field, JoinQuery joinQuery){

        //取出关联字段的ID

        Object joinId = getJoinFieldId(data, field, joinQuery);
        // Skips the provider call entirely when there is nothing to look up.
        if(joinId == null){
            return null;
        }

        //查出关联字段的数据
        return joinProvider.findOne(field.getType(), joinId);
    }

    /**
     * 取出关联字段的ID
     * @param data 原始数据
     * @param field 当前需要赋值的关联字段
     * @param joinQuery 关联字段上注解
     * @param <T> 数据类型
     * @return 关联字段的ID，取不到时为null
     */
    <T> Object getJoinFieldId(T data, Field field, JoinQuery joinQuery){

        try{

            //第一步 取出关联字段对象
            PropertyDescriptor joinFieldPd = BeanUtils.getPropertyDescriptor(data.getClass(), field.getName());
            Method readMethod = joinFieldPd.getReadMethod();
            if (!Modifier.isPublic(readMethod.getDeclaringClass().getModifiers())) {
                readMethod.setAccessible(true);
            }

            Object joinFieldObject = readMethod.invoke(data);

            //关联字段对象没设置，ID就不用取
            if(joinFieldObject == null){
                return null;
            }

            //第二步 取出关联字段的ID
            String joinFieldIdName = joinQuery.key();
            // key() names the ID property on the joined object, e.g. key "id" on a dept field
            // reads dept.getId().
            if(joinFieldIdName == null){
                return null;
            }

            PropertyDescriptor joinFieldIdPd = BeanUtils.getPropertyDescriptor(joinFieldObject.getClass(), joinFieldIdName);
            Method joinFieldIdReadMethod = joinFieldIdPd.getReadMethod();
            if (!Modifier.isPublic(joinFieldIdReadMethod.getDeclaringClass().getModifiers())) {
                joinFieldIdReadMethod.setAccessible(true);
            }

            return joinFieldIdReadMethod.invoke(joinFieldObject);

        } catch (IllegalAccessException e) {
            // Unlike the list version, which records a null ID and goes on, a single lookup fails
            // on reflection errors.
            throw new SystemException(e);
        } catch (InvocationTargetException e) {
            throw new SystemException(e);
        }
    }

}
