/*
 * Exercises BeanMapper against the fixture models. A one-time scan of the fixture package comes
 * first; then each test maps one object or a list and checks the copied values. The cases cover
 * matching names, dotted paths such as dept.name and address.city in both directions, a
 * Dept-to-DeptView pair, null handling in lists, a pair never registered, and a pair added in code
 * through BeanMapperRegister.
 */
package io.wellazo.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.wellazo.beans.config.BeansAutoConfiguration;
import io.wellazo.beans.fixture.entity.Address;
import io.wellazo.beans.fixture.entity.DeptView;
import io.wellazo.beans.fixture.entity.UserEntity;
import io.wellazo.beans.fixture.model.Dept;
import io.wellazo.beans.fixture.model.User;
import io.wellazo.beans.metadata.BeanMapperRegister;
import io.wellazo.core.exception.SystemException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BeanMapperTest {

    /**
     * Every map call below relies on this constructor having registered the fixture package's
     * mappings before the first test runs.
     */
    @BeforeAll
    static void scan() {
        new BeansAutoConfiguration("io.wellazo.beans.fixture");
    }

    static Dept dept(Long id, String name) {
        Dept dept = new Dept();
        dept.setId(id);
        dept.setName(name);
        return dept;
    }

    @Test
    void mapsSameNamesAndDottedPathsByConvention() {
        User user = new User();
        user.setId(1L);
        user.setName("ann");
        user.setDept(dept(2L, "R&D"));
        user.setCity("Paris");

        // One call fills flat fields by name and nested ones by path: dept.name gives deptName
        // R&D, and city lands in a non-null Address.
        UserEntity entity = BeanMapper.map(user, UserEntity.class);

        assertEquals(1L, entity.getId());
        assertEquals("ann", entity.getName());
        assertEquals("R&D", entity.getDeptName());
        assertEquals("Paris", entity.getAddress().getCity());
    }

    @Test
    void mapsTheReverseDirection() {
        UserEntity entity = new UserEntity();
        entity.setId(3L);
        entity.setDeptName("Sales");
        entity.setAddress(new Address());
        entity.getAddress().setCity("Rome");

        // Mapping back builds a Dept from deptName and moves address.city into the flat city
        // field.
        User user = BeanMapper.map(entity, User.class);

        assertEquals(3L, user.getId());
        assertEquals("Sales", user.getDept().getName());
        assertEquals("Rome", user.getCity());
    }

    @Test
    void mapsTargetNameFromMappers() {
        // id 4 and name Ops copy across by matching names once the Dept-to-DeptView pair is known.
        DeptView view = BeanMapper.map(dept(4L, "Ops"), DeptView.class);

        assertEquals(4L, view.getId());
        assertEquals("Ops", view.getName());
    }

    @Test
    void mapListKeepsNullElementsAndSkipsNullParents() {
        User user = new User();
        user.setName("bob");

        // The null element maps to null at the same index, and a user with no dept or city gets
        // null deptName and address rather than an exception.
        List<UserEntity> entities = BeanMapper.mapList(Arrays.asList(user, null), UserEntity.class);

        assertEquals(2, entities.size());
        assertEquals("bob", entities.get(0).getName());
        assertNull(entities.get(0).getDeptName());
        assertNull(entities.get(0).getAddress());
        assertNull(entities.get(1));
        // An empty input gives an empty list, not null.
        assertTrue(BeanMapper.mapList(Collections.emptyList(), UserEntity.class).isEmpty());
    }

    @Test
    void unregisteredPairFails() {
        // Address and User were never paired, so the call throws SystemException instead of
        // returning an empty object.
        assertThrows(SystemException.class, () -> BeanMapper.map(new Address(), User.class));
    }

    @Test
    void mapsPairDeclaredInCode() {
        // Registers UserEntity to DeptView in code, after which the map call copies id 5 and name
        // lab by matching names.
        new BeanMapperRegister().map(UserEntity.class, DeptView.class);
        UserEntity entity = new UserEntity();
        entity.setId(5L);
        entity.setName("lab");

        DeptView view = BeanMapper.map(entity, DeptView.class);

        assertEquals(5L, view.getId());
        assertEquals("lab", view.getName());
    }
}
