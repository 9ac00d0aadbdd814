package io.wellazo.join.joinprovider;

import java.util.List;

/**
 * 关联属性提供者接口
 * 用于关联属性(JoinQuery注解)填充
 */
public interface JoinProvider {

    /**
     * 根据id查询单个记录
     * @param modelType 对象类型
     * @param id 主键id
     * @param <T> 对象类型
     * @param <ID> 主键类型
     * @return 查询结果实体
     */
    <T,ID> T findOne(Class<T> modelType, ID id);

    /**
     * 批量查询记录
     * @param modelType 对象类型
     * @param ids 主键id集合
     * @param <T> 对象类型
     * @param <ID> 主键类型
     * @return 查询结果集合
     */
    <T,ID> List<T> findList(Class<T> modelType, List<ID> ids);

    /**
     * 查询全部记录
     * @param modelType 对象类型
     * @param <T> 对象类型
     * @return 查询结果集合
     */
    <T> List<T> findAll(Class<T> modelType);

}
