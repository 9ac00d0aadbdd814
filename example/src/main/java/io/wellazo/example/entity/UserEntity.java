/*
 * Flat output of the user mapping: id and name are copied by matching names, and deptName is taken
 * from the nested dept's name through the @Mapping on User.dept.
 */
package io.wellazo.example.entity;

public class UserEntity {

    private Long id;

    private String name;

    private String deptName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
