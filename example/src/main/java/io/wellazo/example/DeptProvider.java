package io.wellazo.example;

import io.wellazo.example.model.Dept;
import io.wellazo.join.annotation.FindAll;
import io.wellazo.join.annotation.FindList;
import io.wellazo.join.annotation.FindOne;
import io.wellazo.join.annotation.JoinProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Depts from an in-memory map, in place of a repository.
 */
@Component
@JoinProvider(model = Dept.class)
public class DeptProvider {

    private final Map<Long, Dept> depts = new LinkedHashMap<>();

    public DeptProvider() {
        depts.put(1L, new Dept(1L, "Engineering"));
        depts.put(2L, new Dept(2L, "Sales"));
        depts.put(3L, new Dept(3L, "Support"));
    }

    @FindOne
    public Dept findOne(Long id) {
        return depts.get(id);
    }

    /** One record per id, in the same order, null where the id is null or unknown. */
    @FindList
    public List<Dept> findList(List<Long> ids) {
        return ids.stream().map(depts::get).collect(Collectors.toList());
    }

    @FindAll
    public List<Dept> findAll() {
        return new ArrayList<>(depts.values());
    }
}
