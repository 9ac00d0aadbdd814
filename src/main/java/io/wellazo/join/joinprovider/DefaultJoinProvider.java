/*
 * Resolves association data for a model type: it finds the provider registered for that type in
 * JoinProviderRegister, gets that provider as a Spring bean, and reflectively calls whichever of
 * its methods carries @FindOne, @FindList or @FindAll. Each lookup runs in the same order:
 * registry metadata, then the annotated Method, then the bean. A missing piece ends in an
 * exception before anything is invoked. The registry is static and filled by
 * JoinProviderRegister.scan or registe, so one of those must run before any find call.
 */
package io.wellazo.join.joinprovider;

import io.wellazo.core.context.BeanFactoryContext;
import io.wellazo.core.exception.SystemException;
import io.wellazo.join.annotation.FindAll;
import io.wellazo.join.annotation.FindList;
import io.wellazo.join.annotation.FindOne;
import io.wellazo.join.metadata.JoinProviderRegister;
import io.wellazo.join.model.JoinProviderMeta;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.springframework.beans.BeansException;

/**
 * JoinProvider接口默认实现
 */
public class DefaultJoinProvider implements JoinProvider {


    @Override
    public <T,ID> T findOne(Class<T> modelType, ID id){

        // Lookup is by exact Class key, so a subclass of the registered model type finds nothing
        // and fails here.
        JoinProviderMeta joinProviderMeta = JoinProviderRegister.getModelProviderMeta(modelType);
        if(joinProviderMeta == null){
            throw new SystemException("model provider must not be null.");
        }

        Class modelProviderClass = joinProviderMeta.getModelProvider();
        Method findOneMethod = joinProviderMeta.getMethodMap().get(FindOne.class);
        if(findOneMethod == null){
            throw new SystemException("model provider QueryOne method must not be null.");
        }

        Object modelProviderObject = getProvider(modelProviderClass);
        if(modelProviderObject == null){
            throw new SystemException("model provider object must not be null.");
        }

        try {
            // The id is passed as the only argument, so the method must take exactly one parameter
            // assignable from ID. The result cast is unchecked, so a wrong return type fails only
            // where the caller uses it. Methods come from getDeclaredMethods and are invoked
            // without setAccessible, so a non-public one ends in the IllegalAccessException
            // branch.
            return (T) findOneMethod.invoke(modelProviderObject,id);
        } catch (IllegalAccessException e) {
            throw new SystemException(e);
        } catch (InvocationTargetException e) {
            // The provider's own exception arrives as the cause of this InvocationTargetException.
            throw new SystemException(e);
        }

    }

    @Override
    public <T,ID> List<T> findList(Class<T> modelType, List<ID> ids){

        JoinProviderMeta joinProviderMeta = JoinProviderRegister.getModelProviderMeta(modelType);
        if(joinProviderMeta == null){
            throw new SystemException("model provider must not be null:" + modelType.getName());
        }

        Class modelProviderClass = joinProviderMeta.getModelProvider();
        Method findListMethod = joinProviderMeta.getMethodMap().get(FindList.class);
        if(findListMethod == null){
            throw new SystemException("model provider QueryList method must not be null:" + modelType.getName());
        }

        Object modelProviderObject = getProvider(modelProviderClass);
        if(modelProviderObject == null){
            throw new SystemException("model provider object must not be null:" + modelType.getName());
        }

        try {
            // The whole id list is passed as one argument rather than spread, so the @FindList
            // method must take a single List parameter.
            return (List<T>) findListMethod.invoke(modelProviderObject,ids);
        } catch (IllegalAccessException e) {
            throw new SystemException(e);
        } catch (InvocationTargetException e) {
            throw new SystemException(e);
        }

    }

    @Override
    public <T> List<T> findAll(Class<T> modelType){

        JoinProviderMeta joinProviderMeta = JoinProviderRegister.getModelProviderMeta(modelType);
        if(joinProviderMeta == null){
            throw new SystemException("join provider for model[" + modelType + "] must not be null.");
        }

        Class modelProviderClass = joinProviderMeta.getModelProvider();
        Method findAllMethod = joinProviderMeta.getMethodMap().get(FindAll.class);
        if(findAllMethod == null){
            throw new SystemException("join provider queryAll method must not be null.");
        }

        Object modelProviderObject = getProvider(modelProviderClass);
        if(modelProviderObject == null){
            throw new SystemException("model provider object must not be null.");
        }

        try {
            // Invoked with no arguments, so the @FindAll method must declare none.
            return (List<T>) findAllMethod.invoke(modelProviderObject);
        } catch (IllegalAccessException e) {
            throw new SystemException(e);
        } catch (InvocationTargetException e) {
            throw new SystemException(e);
        }

    }

    /**
     * Looks the provider up by type in the Spring bean factory. No bean, or several beans of that
     * type, raise a BeansException, which is rethrown as a plain RuntimeException rather than a
     * SystemException.
     */
    Object getProvider(Class modelProviderClass){
        try {
            return BeanFactoryContext.getBeanFactory().getBean(modelProviderClass);
        } catch (BeansException e) {
            throw new RuntimeException(e);
        }

    }
}
