/*
 * Builds and stores the field mappings that BeanMapper uses, keyed by
 * "sourceClassName->targetClassName" in one static map shared by every instance. scan finds
 * classes carrying Mapper or Mappers. parse turns each Mapper into a forward mapping and, when it
 * can be built, a reversed one. Field pairs come from the source class's declared fields: Mapping
 * or Mappings annotations supply the expressions, and other non-static fields pair with a
 * same-named field declared on the target. Registering the same class pair again replaces the
 * earlier mapping.
 */
package io.wellazo.beans.metadata;

import io.wellazo.beans.annotation.Mapper;
import io.wellazo.beans.annotation.Mappers;
import io.wellazo.beans.annotation.Mapping;
import io.wellazo.beans.annotation.Mappings;
import io.wellazo.beans.exception.MapperConfigException;
import io.wellazo.beans.model.BeanMapping;
import io.wellazo.beans.model.FieldMapping;
import io.wellazo.core.exception.SystemException;
import io.wellazo.core.resolver.AnnotationResourceResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.StringUtils;

/**
 * 类映射元数据
 *
 */
public class BeanMapperRegister {

    /**
     * Written by scan and map and read by getBeanMapping; a later registration with the same key
     * overwrites the earlier one.
     */
    private static Map<String, BeanMapping> mappers = new HashMap<>();


    private static final String RELA_SPLIT = "->";

    /**
     * 扫描mapper
     * @param basePackage
     */
    public void scan(String basePackage){
        // Classes annotated with Mapper are processed first, then classes annotated with Mappers,
        // where each contained Mapper is parsed against the same annotated class.
        Set<Class> classSet = AnnotationResourceResolver.resolve(basePackage, Mapper.class);

        if(classSet != null && classSet.size() > 0){
            for(Class cls : classSet){
                Mapper mapper = (Mapper)cls.getAnnotation(Mapper.class);
                parse(cls, mapper);
            }
        }

        classSet = AnnotationResourceResolver.resolve(basePackage, Mappers.class);
        if(classSet != null && classSet.size() > 0){
            for(Class cls : classSet){
                Mappers mappers = (Mappers)cls.getAnnotation(Mappers.class);
                for(Mapper mapper : mappers.value()){
                    parse(cls, mapper);
                }
            }
        }
    }

    /**
     * Registers a mapping in code without annotations. Field pairs come from the source class's
     * declared fields as in a scan, but no reverse mapping is added. Returns this so that calls
     * can be chained.
     */
    public BeanMapperRegister map(Class sourceClass, Class targetClass){
        BeanMapping mapperMeta = new BeanMapping();

        mapperMeta.setSourceClass(sourceClass);
        mapperMeta.setTargetClass(targetClass);
        mapperMeta.setPropertyMappingList(parsePropertiesMapping(mapperMeta));
        mappers.put(getBeanMappingKey(mapperMeta), mapperMeta);

        return this;
    }




    /**
     * 解析类
     * @param mapperClz
     * @param mapper
     */
    void parse(Class mapperClz, Mapper mapper){
        // A class whose mapping cannot be parsed fails the scan with the cause.
        BeanMapping beanMapping = null;

        //源-》目标
        try {
            beanMapping = parseBeanMapping(mapperClz, mapper);
        } catch (Exception e){
            // The cause's message is kept, so the failing class name set in parseBeanMapping
            // reaches the caller.
            throw new MapperConfigException(e.getMessage(), e);
        }
        // The forward mapping is stored before the reverse is tried, so it survives a reverse
        // failure.
        mappers.put(getBeanMappingKey(beanMapping), beanMapping);

        BeanMapping reverseBeanMapping = null;
        try {
            reverseBeanMapping = parseBeanMappingForReverse(beanMapping);
        } catch (Exception e){
            // A reverse that cannot be built is dropped silently, and only the forward mapping
            // stays registered.
            return;
        }
        mappers.put(getBeanMappingKey(reverseBeanMapping), reverseBeanMapping);

    }

    /**
     * 解析反向类映射元数据
     *
     * @return
     */
    public BeanMapping parseBeanMappingForReverse(BeanMapping classMapping) {
        // Swaps the classes and each pair's expressions, so "address.city" -> "city" becomes
        // "city" -> "address.city"; the reversed pairs are not checked with validField.
        BeanMapping reverseBeanMapping = new BeanMapping();
        reverseBeanMapping.setSourceClass(classMapping.getTargetClass());
        reverseBeanMapping.setTargetClass(classMapping.getSourceClass());

        for(FieldMapping item : classMapping.getPropertyMappingList()){
            FieldMapping propertyMapping = new FieldMapping();
            propertyMapping.setSource(item.getTarget());
            propertyMapping.setTarget(item.getSource());
            reverseBeanMapping.getPropertyMappingList().add(propertyMapping);
        }


        return reverseBeanMapping;
    }

    /**
     * 解析类映射元数据
     *
     * @return
     */
    BeanMapping parseBeanMapping(Class mapperClz, Mapper mapper) {
        try {
            BeanMapping beanMapping = new BeanMapping();

            Class sourceClass = mapper.source();
            // Object.class acts as the unset value, and the annotated class itself becomes the
            // source.
            if(sourceClass == Object.class){
                sourceClass = mapperClz;
            }

            Class targetClass = mapper.target();
            // The target is resolved in this order: target(), then the fully qualified targetName,
            // then the naming rule in findTargetClassByRule.
            if(targetClass == Object.class){
                String targetName = mapper.targetName();
                if(!StringUtils.isEmpty(targetName)){
                    targetClass = Class.forName(targetName);
                }else{
                    targetClass = findTargetClassByRule(sourceClass);
                }
            }

            beanMapping.setSourceClass(sourceClass);
            beanMapping.setTargetClass(targetClass);

            List<FieldMapping> propertyMappingList = parsePropertiesMapping(beanMapping);
            beanMapping.setPropertyMappingList(propertyMappingList);

            return beanMapping;
        } catch (Exception ex){
            // Every failure, including a missing class or field, is rethrown with the annotated
            // class's name.
            throw new SystemException(String.format("parse class:%s failed.", mapperClz.getName()), ex);
        }

    }

    /**
     * Moves the class to a sibling package named entity and appends Entity. For com.acme.dto.User,
     * arr has four parts: parts 0 and 1 are kept, part 2 becomes "entity" and part 3 becomes
     * "UserEntity", giving com.acme.entity.UserEntity. A class with no package, such as User,
     * becomes UserEntity.
     */
    public Class findTargetClassByRule(Class sourceClass) {
        String className = sourceClass.getName();
        String[] arr = className.split("\\.");
        StringBuffer buffer = new StringBuffer();
        for(int i=0; i<arr.length; i++){
            String item = arr[i];
            if(i < (arr.length - 2)){
                buffer.append(item).append(".");
            }else if(i == (arr.length - 2)){
                buffer.append("entity").append(".");
            }else if(i == (arr.length-1 )){
                String entityName = item + "Entity";
                buffer.append(entityName);
            }
        }
        String targetName = buffer.toString();
        try {
            return Class.forName(targetName);
        } catch (ClassNotFoundException e) {
            throw new SystemException("target class not found:" + targetName, e);
        }
    }

    /**
     * 解析属性
     * @return
     */
    List<FieldMapping> parsePropertiesMapping(BeanMapping classMapping){
        List<FieldMapping> propertyMappingList = new ArrayList<>();

        Class sourceClz = classMapping.getSourceClass();
        Class targetClz = classMapping.getTargetClass();

        // Only fields declared directly on the source class are considered; inherited fields are
        // never mapped, and static fields get no default mapping.
        Field[] fields = sourceClz.getDeclaredFields();


        for(Field field : fields){

            // A failed check on an explicit @Mapping propagates to parse, which fails the scan.
            if(field.getAnnotation(Mapping.class) != null){
                // Source and target come from the annotation, not from the field's name, and are
                // checked against the source and target classes; a field carrying Mapping is never
                // also read for Mappings.
                Mapping mapping = field.getAnnotation(Mapping.class);

                //字段是否存在
                validField(sourceClz, mapping.source());
                validField(targetClz, mapping.target());

                FieldMapping propertyMapping = buildPropertyMapping(field, mapping);


                propertyMappingList.add(propertyMapping);
                continue;
            }else if(field.getAnnotation(Mappings.class) != null){
                Mappings mappings = field.getAnnotation(Mappings.class);

                // Each Mapping in the group adds its own pair, so one field can feed several
                // targets.
                for(Mapping mapping : mappings.value()){
                    validField(sourceClz, mapping.source());
                    validField(targetClz, mapping.target());

                    FieldMapping propertyMapping = buildPropertyMapping(field, mapping);

                    propertyMappingList.add(propertyMapping);
                }
                continue;
            }else{
                //静态字段不参与默认映射
                if(Modifier.isStatic(field.getModifiers())){
                    continue;
                }
                //判断默认规则是否匹配
                try{
                    // Under the default rule a field counts only when the target declares a field
                    // of the same name; otherwise it is skipped without error.
                    validField(targetClz, field.getName());
                }catch (Exception e){
                    continue;
                }


                FieldMapping propertyMapping = new FieldMapping(field.getName(), field.getName());
                propertyMappingList.add(propertyMapping);
                continue;
            }



        }

        return propertyMappingList;
    }

    /**
     * 验证字段
     * @param clz
     * @param fieldName
     */
    void validField(Class clz, String fieldName){
        // Only fields declared directly on clz count, so an inherited field fails the check.
        if(!fieldName.contains(".")){
            try {
                clz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                throw new SystemException(String.format("mapping field not found,clz:%s,field:%s", clz.getName(), fieldName));
            }
        }else{
            // For a dotted name only the first two segments are checked. For "address.city" the
            // class must declare address, and address's declared type must declare city; any
            // segments after the second go unchecked.
            String arr[] = fieldName.split("\\.");
            String parentFieldName = arr[0];

            Field parentField = null;
            try {
                parentField = clz.getDeclaredField(parentFieldName);
            } catch (NoSuchFieldException e) {
                throw new SystemException(String.format("mapping field not found,clz:%s,field:%s", clz.getName(), parentFieldName));
            }

            String childFieldName = arr[1];
            Class parentFieldClz = null;
            try {
                parentFieldClz = parentField.getType();
                parentFieldClz.getDeclaredField(childFieldName);
            } catch (NoSuchFieldException e) {
                throw new SystemException(String.format("mapping field not found,clz:%s,field:%s", parentFieldClz.getName(), childFieldName));
            }
        }
    }

    /**
     * 构建属性映射的元数据
     * @param field
     * @param mapping
     * @return
     */
    static FieldMapping buildPropertyMapping(Field field, Mapping mapping) {
        // Copies the annotation's source and target expressions unchanged.
        FieldMapping propertyMappingMeta = new FieldMapping();

        propertyMappingMeta.setSource( mapping.source() );
        propertyMappingMeta.setTarget(  mapping.target()  );

        return propertyMappingMeta;
    }

    /**
     * 获取类映射
     * @param sourceClass
     * @param targetClass
     * @return
     */
    public static BeanMapping getBeanMapping(Class sourceClass, Class targetClass){
        // Returns null when no mapping was registered for exactly this pair of classes.
        return mappers.get(getBeanMappingKey(sourceClass, targetClass));
    }

    static String getBeanMappingKey(BeanMapping beanMapping){
        // Must produce the same text as the Class overload below, e.g.
        // "com.acme.dto.User->com.acme.entity.UserEntity", or lookups would miss stored mappings.
        return beanMapping.getSourceClass().getName() + RELA_SPLIT + beanMapping.getTargetClass().getName();
    }

    static String getBeanMappingKey(Class sourceClass, Class targetClass){
        return sourceClass.getName() + RELA_SPLIT + targetClass.getName();
    }
}
