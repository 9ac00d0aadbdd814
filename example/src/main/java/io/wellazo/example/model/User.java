/*
 * Request model that is both mapped and joined: @Mapper pairs it with UserEntity, and @Join marks
 * it for the join template, which fills the dept that arrives holding only an id.
 */
package io.wellazo.example.model;

import io.wellazo.beans.annotation.Mapper;
import io.wellazo.beans.annotation.Mapping;
import io.wellazo.join.annotation.Join;
import io.wellazo.join.annotation.JoinQuery;

/**
 * Maps to io.wellazo.example.entity.UserEntity by convention; dept arrives holding only its id.
 */
@Mapper
@Join
public class User {

    private Long id;

    private String name;

    /**
     * key names the Dept property whose value is the lookup id; deptName stays null when dept is
     * null, as BeanMapperTest's list case shows for its fixture user.
     */
    @Mapping(source = "dept.name", target = "deptName")
    @JoinQuery(key = "id")
    private Dept dept;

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

    public Dept getDept() {
        return dept;
    }

    public void setDept(Dept dept) {
        this.dept = dept;
    }
}
