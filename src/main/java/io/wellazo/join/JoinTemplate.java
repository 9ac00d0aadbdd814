/*
 * Entry point for join queries: a single object goes to JoinQueryOne, which looks up each join
 * field on its own, while a list goes to JoinQueryList, which does one lookup per join field
 * across the whole list. Null or empty input returns without doing anything.
 */
package io.wellazo.join;

import io.wellazo.join.join.JoinQueryList;
import io.wellazo.join.join.JoinQueryOne;
import io.wellazo.join.metadata.JoinProviderRegister;
import io.wellazo.join.metadata.JoinRegister;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 联表查询模版类
 */
public class JoinTemplate implements JoinOperation {

    public static final Logger logger = LoggerFactory.getLogger(JoinTemplate.class);

    public JoinTemplate(){}

    /**
     * Scans the package for join fields and providers before any query; the no-arg constructor
     * skips this and relies on whatever JoinRegister and JoinProviderRegister already hold.
     */
    public JoinTemplate(String basePackage){
        init(basePackage);
    }

    /**
     * 联表查询方式。
     */
    JoinQueryOne joinQueryOne = new JoinQueryOne();
    JoinQueryList joinQueryList = new JoinQueryList();

    //扫描后进行注册
    void init(String basePackage){
        //关联字段注册
        JoinRegister.scan(basePackage);
        //关联注解provider类注册
        JoinProviderRegister.scan(basePackage);
    }


    @Override
    public <T> void joinQuery(T data){
        if(data ==null){
            return;
        }
        joinQueryOne.queryOne(data);
    }

    @Override
    public <T> void joinQuery(List<T> dataList){
        if(dataList ==null || dataList.size()==0){
            return;
        }
        joinQueryList.queryList(dataList);
    }

    @Override
    public <T> void joinQuery(List<T> dataList, String[] includeFields){
        if(dataList ==null || dataList.size()==0){
            return;
        }

        joinQueryList.queryList(dataList, includeFields);
    }
}
