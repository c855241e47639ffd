// Stand-in for the in-house framework (com.lanrotro.webbase), which is not to be had.
package com.lanrotro.webbase.common.mapper.where;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): turns a {@link Wheres} into SQL clauses
 * for the generic mapper's SQL provider. Properties become columns through the entity's column map;
 * values stay bound parameters (#{param.conditions[i].value}).
 */
public final class WhereSql {

    private WhereSql() {
    }

    /**
     * The conditions of {@code where}, ANDed, without the WHERE keyword; empty when there are none.
     * {@code param} is the name under which the Wheres is bound in the statement.
     */
    public static List<String> conditions(Wheres where, String param, Map<String, String> columns) {
        List<String> parts = new ArrayList<String>();
        if (where == null) {
            return parts;
        }
        for (int i = 0; i < where.conditions.size(); i++) {
            parts.add(condition(where.conditions.get(i), param + ".conditions[" + i + "]", columns));
        }
        List<String> ors = new ArrayList<String>();
        for (int i = 0; i < where.orLikes.size(); i++) {
            ors.add(condition(where.orLikes.get(i), param + ".orLikes[" + i + "]", columns));
        }
        if (!ors.isEmpty()) {
            parts.add("(" + String.join(" OR ", ors) + ")");
        }
        return parts;
    }

    /** The raw GROUP BY of {@code where}, or null. */
    public static String groupBy(Wheres where) {
        return where == null ? null : where.groupBy;
    }

    /** The ORDER BY list of {@code where} ("`col` DESC, ..."), or null. */
    public static String orderBy(Wheres where, Map<String, String> columns) {
        if (where == null || where.orders.isEmpty()) {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        for (String[] order : where.orders) {
            parts.add(column(columns, order[0]) + " " + order[1]);
        }
        return String.join(", ", parts);
    }

    private static String condition(Wheres.Condition c, String path, Map<String, String> columns) {
        String column = column(columns, c.property);
        if (c.value == null) {
            return column + " " + c.operator;
        }
        return column + " " + c.operator + " #{" + path + ".value}";
    }

    private static String column(Map<String, String> columns, String property) {
        String column = columns.get(property);
        if (column == null) {
            throw new IllegalArgumentException("no column for property " + property);
        }
        return "`" + column + "`";
    }
}
