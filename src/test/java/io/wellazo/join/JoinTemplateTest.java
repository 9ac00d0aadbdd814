/*
 * Drives JoinTemplate against a Team provider defined in this class. A small context holding
 * BeanFactoryContextConfiguration and TeamProvider starts once, then a template scanning
 * io.wellazo.join finds the @Join classes here. Members carry Team objects holding only an id. The
 * tests check that a join fills the names, that a list makes one findList call per joined field
 * with results matched by position, that an include array limits the fields, that findAll reaches
 * the provider, and that a joined field whose type has no provider throws.
 */
package io.wellazo.join;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.wellazo.context.BeanFactoryContextConfiguration;
import io.wellazo.core.exception.SystemException;
import io.wellazo.join.annotation.FindAll;
import io.wellazo.join.annotation.FindList;
import io.wellazo.join.annotation.FindOne;
import io.wellazo.join.annotation.Join;
import io.wellazo.join.annotation.JoinProvider;
import io.wellazo.join.annotation.JoinQuery;
import io.wellazo.join.joinprovider.DefaultJoinProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class JoinTemplateTest {

    /**
     * Join target: only id is set before the join, and the join fills name.
     */
    public static class Team {
        private Long id;
        private String name;

        public Team() {
        }

        public Team(Long id, String name) {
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

    @Join
    public static class Member {
        /**
         * Left at the default key id, so team and backup are looked up the same way; backup just
         * spells the key out.
         */
        @JoinQuery
        private Team team;
        @JoinQuery(key = "id")
        private Team backup;

        public Member() {
        }

        public Member(Long teamId, Long backupId) {
            // A null id leaves the field null rather than a Team with a null id, which the list
            // test uses to show that null fields are skipped.
            team = teamId == null ? null : new Team(teamId, null);
            backup = backupId == null ? null : new Team(backupId, null);
        }

        public Team getTeam() {
            return team;
        }

        public void setTeam(Team team) {
            this.team = team;
        }

        public Team getBackup() {
            return backup;
        }

        public void setBackup(Team backup) {
            this.backup = backup;
        }
    }

    /** 关联字段的类型没有provider */
    @Join
    public static class Stray {
        private Long id;
        @JoinQuery
        private Stray parent;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Stray getParent() {
            return parent;
        }

        public void setParent(Stray parent) {
            this.parent = parent;
        }
    }

    @JoinProvider(model = Team.class)
    public static class TeamProvider {
        private final Map<Long, Team> teams = new HashMap<>();
        /**
         * Read before and after a join, so only the difference counts and earlier tests do not
         * affect it.
         */
        int listCalls;

        public TeamProvider() {
            teams.put(1L, new Team(1L, "red"));
            teams.put(2L, new Team(2L, "blue"));
        }

        @FindOne
        public Team findOne(Long id) {
            return teams.get(id);
        }

        @FindList
        public List<Team> findList(List<Long> ids) {
            listCalls++;
            // Returns one slot per id in input order, null for an unknown id such as 9, which is
            // how results line up with members by position.
            return ids.stream().map(teams::get).collect(Collectors.toList());
        }

        @FindAll
        public List<Team> findAll() {
            return new ArrayList<>(teams.values());
        }
    }

    static AnnotationConfigApplicationContext context;
    static JoinTemplate joinTemplate;

    @BeforeAll
    static void start() {
        // Includes BeanFactoryContextConfiguration so the static bean factory holder is set, and
        // makes TeamProvider a bean.
        context = new AnnotationConfigApplicationContext(BeanFactoryContextConfiguration.class, TeamProvider.class);
        // Built after the context has started; the package scan covers the nested @Join classes in
        // this test.
        joinTemplate = new JoinTemplate("io.wellazo.join");
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void joinsOneModel() {
        Member member = new Member(1L, null);

        // With backup null, only team is looked up: id 1 yields red and backup stays null.
        joinTemplate.joinQuery(member);

        assertEquals("red", member.getTeam().getName());
        assertNull(member.getBackup());
    }

    @Test
    void joinsListByPositionWithOneCallPerField() {
        Member known = new Member(2L, 1L);
        Member none = new Member(null, null);
        Member unknown = new Member(9L, null);
        // Kept to check that an unknown id leaves this same object in place with its name unset.
        Team unknownTeam = unknown.getTeam();
        TeamProvider provider = context.getBean(TeamProvider.class);
        int callsBefore = provider.listCalls;

        // Ids are 2 and 1 for known, nulls for none, a null element, and 9 for unknown. Nulls are
        // skipped, so team is looked up for [2, 9] and backup for [1].
        joinTemplate.joinQuery(Arrays.asList(known, none, null, unknown));

        // Exactly two calls, one per joined field, however many members the list holds.
        assertEquals(2, provider.listCalls - callsBefore);
        assertEquals("blue", known.getTeam().getName());
        assertEquals("red", known.getBackup().getName());
        assertNull(none.getTeam());
        // Id 9 maps to a null slot, so the original Team stays rather than being replaced by null.
        assertSame(unknownTeam, unknown.getTeam());
        assertNull(unknownTeam.getName());
    }

    @Test
    void joinsOnlyIncludedFields() {
        Member member = new Member(1L, 2L);

        // Only backup is in the include array, so team keeps id 1 with a null name while backup id
        // 2 becomes blue.
        joinTemplate.joinQuery(Arrays.asList(member), new String[]{"backup"});

        assertEquals("blue", member.getBackup().getName());
        assertNull(member.getTeam().getName());
    }

    @Test
    void findsAll() {
        // The provider holds ids 1 and 2, so findAll returns both.
        assertEquals(2, new DefaultJoinProvider().findAll(Team.class).size());
    }

    @Test
    void joinFieldWithoutProviderFails() {
        Stray stray = new Stray();
        // Gives the parent id 1, so the join has a key to look up for a type with no provider.
        stray.setParent(new Stray());
        stray.getParent().setId(1L);

        // The missing provider surfaces as SystemException from joinQuery.
        assertThrows(SystemException.class, () -> joinTemplate.joinQuery(stray));
    }
}
