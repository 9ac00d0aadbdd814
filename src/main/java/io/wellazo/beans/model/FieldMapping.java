/*
 * Plain holder for one source-to-target property pair, matching the two attributes of @Mapping;
 * the empty constructor and setters allow filling after creation, while the two-argument
 * constructor sets both at once.
 */
package io.wellazo.beans.model;

/**
 * 字段映射：源属性与目标属性，可为a.b形式的路径
 */
public class FieldMapping {

    private String source;

    private String target;

    public FieldMapping() {
    }

    public FieldMapping(String source, String target) {
        this.source = source;
        this.target = target;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
