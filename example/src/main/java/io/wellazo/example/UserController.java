/*
 * Exposes three HTTP endpoints over the example models. The two POSTs take users whose dept holds
 * only an id, fill in the dept through the join template, then convert them to UserEntity. The GET
 * lists every dept. The join has to run before mapping, because the @Mapping on User.dept reads
 * deptName from dept.name.
 */
package io.wellazo.example;

import io.wellazo.beans.BeanMapper;
import io.wellazo.example.entity.UserEntity;
import io.wellazo.example.model.Dept;
import io.wellazo.example.model.User;
import io.wellazo.join.JoinTemplate;
import io.wellazo.join.joinprovider.DefaultJoinProvider;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserController {

    private final JoinTemplate joinTemplate;

    public UserController(JoinTemplate joinTemplate) {
        this.joinTemplate = joinTemplate;
    }

    /** Fills the user's dept from its id, then maps the user to a UserEntity. */
    @PostMapping("/users/entity")
    public UserEntity entity(@RequestBody User user) {
        joinTemplate.joinQuery(user);
        return BeanMapper.map(user, UserEntity.class);
    }

    @PostMapping("/users/entities")
    public List<UserEntity> entities(@RequestBody List<User> users) {
        // Joins the whole list in one call rather than user by user; JoinTemplateTest shows a list
        // join makes one findList call per joined field.
        joinTemplate.joinQuery(users);
        return BeanMapper.mapList(users, UserEntity.class);
    }

    @GetMapping("/depts")
    public List<Dept> depts() {
        // A new DefaultJoinProvider is built per request and asked for all Dept records, which the
        // class marked @JoinProvider(model = Dept.class) answers through its @FindAll method.
        return new DefaultJoinProvider().findAll(Dept.class);
    }
}
