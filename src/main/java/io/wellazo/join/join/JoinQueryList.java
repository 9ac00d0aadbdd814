/*
 * Fills the join fields of every item in a list in batches: for each join field registered for the
 * items' class it collects one ID per item, asks the provider for all matching records in a single
 * findList call, and writes each record back to the item at the same index. Index alignment is the
 * central rule: getJoinFieldIdList yields exactly one entry per item, null where no ID is
 * available, and queryJoinField rejects a provider result of a different length. The second
 * queryList does the same but only for the named fields.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 多个关联查询的实现
 * 一个关联字段，只查询一次
 * Batches by field: with k join fields, k findList calls are made however many items there
 * are. For example, 100 items with 2 join fields make 2 calls.
 */
public class JoinQueryList {

    public static final Logger logger = LoggerFactory.getLogger(JoinQueryList.class);

    //使用默认的provider
    JoinProvider joinProvider = new DefaultJoinProvider();

    /**
     * 查询
     * @param dataList 要进行联表查询的数据集合
     */
    public <T> void queryList(List<T> dataList){
        if(dataList == null || dataList.size() == 0){
            return;
        }

        //第一步 取得操作的类
        Class dataType = null;
        // The loop does not stop early, so the class of the last non-null item is used; metadata
        // is read for that one class only, so every item is treated as that type.
        for(T data : dataList){
            if(data != null){
                dataType = data.getClass();
            }
        }

        // An all-null list has no class to look up, so nothing is joined.
        if(dataType == null){
            return;
        }

        // A class without registered join metadata is left untouched.
        JoinMeta joinMeta = JoinRegister.getJoinMeta(dataType);
        if(joinMeta == null){
            return;
        }

        //第二步 查出关联字段
        Map<Field, JoinQuery> joinFieldMap = joinMeta.getJoinFieldMap();
        if(joinFieldMap == null || joinFieldMap.size() == 0){
            return;
        }

        for(Map.Entry<Field, JoinQuery> joinFieldEntry : joinFieldMap.entrySet()){
            //关联字段
            Field field = joinFieldEntry.getKey();
            //关联注解
            JoinQuery joinQuery = joinFieldEntry.getValue();

            //查询关联字段对应的对象，得到的是对象的集合
            List recordList = queryJoinField(dataList, field, joinQuery);

            //赋值
            for(int i =0 ; i< dataList.size(); i++){
                T data = dataList.get(i);
                if(data != null) {
                    // recordList is index-aligned with dataList, so position i holds the record
                    // for item i; a null record leaves that item's current field value unchanged.
                    Object record = recordList.get(i);
                    if(record!=null){
                        PropertyDescriptor joinFieldPd = BeanUtils.getPropertyDescriptor(data.getClass(), field.getName());
                        Method writeMethod = joinFieldPd.getWriteMethod();
                        // Reflection cannot call a public setter declared in a non-public class,
                        // such as a package-private base class, without this.
                        if (!Modifier.isPublic(writeMethod.getDeclaringClass().getModifiers())) {
                            writeMethod.setAccessible(true);
                        }

                        try {
                            writeMethod.invoke(data, record);
                        } catch (Exception e) {
                            // Any failure while writing ends the whole call; items already written
                            // keep their new values.
                            throw new SystemException(e);
                        }
                    }
                }
            }
        }

    }

    /**
     * 查询
     * @param dataList 要进行联表查询的数据集合
     * @param includeFields 需要进行关联的字段名
     */
    public <T> void queryList(List<T> dataList, String[] includeFields){
        if(dataList == null || dataList.size() == 0){
            return;
        }

        //第一步 取得操作的类
        Class dataType = null;
        for(T data : dataList){
            if(data != null){
                dataType = data.getClass();
            }
        }

        if(dataType == null){
            return;
        }

        JoinMeta joinMeta = JoinRegister.getJoinMeta(dataType);
        if(joinMeta == null){
            return;
        }

        //第二步 查出关联字段
        Map<Field, JoinQuery> joinFieldMap = joinMeta.getJoinFieldMap();
        if(joinFieldMap == null || joinFieldMap.size() == 0){
            return;
        }

        for(Map.Entry<Field, JoinQuery> joinFieldEntry : joinFieldMap.entrySet()){
            //关联字段
            Field field = joinFieldEntry.getKey();

            //当前字段是否需要关联
            boolean needQuery = false;
            // A null or empty includeFields matches nothing, so no field is joined in that case;
            // names are compared case-sensitively with the Java field name, e.g. {"dept"} with
            // join fields dept and owner queries only dept.
            if(includeFields != null && includeFields.length > 0){
                for(String includeField : includeFields){
                    if(includeField.equals(field.getName())){
                        needQuery = true;
                    }
                }
            }
            if (!needQuery){
                continue;
            }

            //关联注解
            JoinQuery joinQuery = joinFieldEntry.getValue();

            //查询关联字段对应的对象，得到的是对象的集合
            List recordList = queryJoinField(dataList, field, joinQuery);

            //赋值
            for(int i =0 ; i< dataList.size(); i++){
                T data = dataList.get(i);
                if(data != null) {
                    Object record = recordList.get(i);
                    if(record!=null){
                        PropertyDescriptor joinFieldPd = BeanUtils.getPropertyDescriptor(data.getClass(), field.getName());
                        Method writeMethod = joinFieldPd.getWriteMethod();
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

            }
        }


    }

    /**
     * 查询某个关联字段
     * @param dataList 要查询的数据集合
     * @param field 要查询的关联字段
     * @param joinQuery 关联注解
     * @return 关联对象的集合，与数据集合顺序对应
     */
    <T> List queryJoinField(List<T> dataList, Field field, JoinQuery joinQuery){
        //1 取出ID的集合
        List joinIdList = getJoinFieldIdList(dataList, field, joinQuery);
        //2 查出业务数据，recordList的顺序，与joinIdList是对应的;
        List recordList = joinProvider.findList(field.getType(), joinIdList);

        // Guards the alignment the write loop depends on: 3 items must get exactly 3 records back.
        if(joinIdList != null && recordList != null && (joinIdList.size() != recordList.size())){
            throw new SystemException("joinIdList and recordList size not match.");
        }

       return recordList;
    }

    /**
     * 查找某个关联字段的ID的集合
     * @param dataList 数据集合
     * @param field 某个关联字段
     * @param joinQuery 关联注解
     * @return ID的集合，取不到的位置为null
     */
    <T> List<Object>  getJoinFieldIdList(List<T> dataList, Field field, JoinQuery joinQuery){
        // One entry per item in list order, e.g. items [a, null, c] give [idA, null, idC], so
        // positions match the caller's list.
        List<Object> idList = new ArrayList<>();
        for(T data : dataList){

            if(data == null){
                idList.add(null);
                continue;
            }

            try {
                //第一步 取出关联字段对象
                PropertyDescriptor joinFieldPd = BeanUtils.getPropertyDescriptor(data.getClass(), field.getName());
                Method readMethod = joinFieldPd.getReadMethod();
                if (!Modifier.isPublic(readMethod.getDeclaringClass().getModifiers())) {
                    readMethod.setAccessible(true);
                }

                // The join field holds a partly filled object whose key property carries the ID to
                // look up; the full record from the provider is later written over it.
                Object joinFieldObject = readMethod.invoke(data);

                //关联字段对象没设置，ID就不用取
                if(joinFieldObject == null){
                    idList.add(null);
                    continue;
                }

                //第二步 取出关联字段的ID
                String joinFieldIdName = joinQuery.key();
                if(joinFieldIdName == null){
                    idList.add(null);
                    continue;
                }

                PropertyDescriptor joinFieldIdPd = BeanUtils.getPropertyDescriptor(joinFieldObject.getClass(), joinFieldIdName);
                Method joinFieldIdReadMethod = joinFieldIdPd.getReadMethod();
                if (!Modifier.isPublic(joinFieldIdReadMethod.getDeclaringClass().getModifiers())) {
                    joinFieldIdReadMethod.setAccessible(true);
                }

                Object joinFieldIdValue = joinFieldIdReadMethod.invoke(joinFieldObject);
                idList.add(joinFieldIdValue);

            } catch (IllegalAccessException e) {
                idList.add(null);
            } catch (InvocationTargetException e) {
                idList.add(null);
            }
        }

        return idList;
    }
}
