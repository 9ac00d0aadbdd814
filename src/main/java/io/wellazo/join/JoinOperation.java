package io.wellazo.join;

import java.util.List;

/**
 * Fills join-annotated fields in place and returns nothing. JoinTemplate leaves null or empty
 * input unchanged.
 */
public interface JoinOperation {

    /**
     * 绑定关联字段，支持一个数据中的多个关联字段
     * @param data 要进行关联的数据，使用联表注解修饰其实体后的model实例
     * @param <T> 支持任意类型
     */
    <T> void joinQuery(T data);

    /**
     * 绑定关联字段，支持多个数据中的每个关联字段
     * @param dataList 要进行关联的数据集合，
     * @param <T> 支持任意类型
     */
    <T> void joinQuery(List<T> dataList);

    /**
     * 绑定关联字段，支持多个数据中的每个关联字段
     * @param dataList 要进行关联的数据集合，
     * @param <T> 支持任意类型
     * @param includes 需要进行关联的字段名，其它即使是关联字段也不进行关联
     */
    <T> void joinQuery(List<T> dataList, String[] includes);
}
