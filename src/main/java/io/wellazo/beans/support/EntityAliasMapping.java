/*
 * Process-wide static map from alias to EntityAlias; put replaces any entry under the same alias,
 * and get returns null for an unknown alias.
 */
package io.wellazo.beans.support;

import java.util.HashMap;
import java.util.Map;

/**
 * bean别名映射
 */
public class EntityAliasMapping {

    private static Map<String, EntityAlias> beanAliasMap =  new HashMap<>();

    public static void put(String alias, EntityAlias beanAlias) {
        beanAliasMap.put(alias, beanAlias);
    }

    public static EntityAlias get(String alias) {

        return beanAliasMap.get(alias);

    }
}
