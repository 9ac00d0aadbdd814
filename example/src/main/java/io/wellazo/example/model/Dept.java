/*
 * Department record that is served by DeptProvider and joined into User.dept; the empty
 * constructor and setters let a request body arrive with only id set.
 */
package io.wellazo.example.model;

public class Dept {

    private Long id;

    private String name;

    public Dept() {
    }

    public Dept(Long id, String name) {
        this.id = id;
        this.name = name;
    }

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
}
