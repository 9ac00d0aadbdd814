/*
 * Plain mutable bean that pairs a source class and a target class with a list of field mappings
 * between them; each setter replaces the stored reference as given.
 */
package io.wellazo.beans.model;

import java.util.ArrayList;
import java.util.List;

public class BeanMapping {

    private Class sourceClass;

    private Class targetClass;

    /**
     * Starts as an empty list, so the getter returns a usable list unless a setter has passed
     * null.
     */
    private List<FieldMapping> propertyMappingList = new ArrayList<>();

    public Class getSourceClass() {
        return sourceClass;
    }

    public void setSourceClass(Class sourceClass) {
        this.sourceClass = sourceClass;
    }

    public List<FieldMapping> getPropertyMappingList() {
        return propertyMappingList;
    }

    public void setPropertyMappingList(List<FieldMapping> propertyMappingList) {
        this.propertyMappingList = propertyMappingList;
    }

    public Class getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
    }


}
