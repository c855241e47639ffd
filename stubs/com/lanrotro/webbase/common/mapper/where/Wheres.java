// Stand-in for the in-house framework (com.lanrotro.webbase), which is not to be had.
package com.lanrotro.webbase.common.mapper.where;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): a fluent where-builder for the generic
 * mapper. Keys are entity property names; a condition whose value is null or an empty string is
 * skipped. The orLike conditions form one OR group, ANDed with the rest. The SQL is written by
 * {@link WhereSql}.
 */
public class Wheres {

    /** One condition: property, SQL operator, value (bound as a parameter; null for IS NOT NULL). */
    static final class Condition {
        final String property;
        final String operator;
        final Object value;

        Condition(String property, String operator, Object value) {
            this.property = property;
            this.operator = operator;
            this.value = value;
        }
    }

    final List<Condition> conditions = new ArrayList<Condition>();
    final List<Condition> orLikes = new ArrayList<Condition>();
    /** property and direction ("ASC"/"DESC"), in call order */
    final List<String[]> orders = new ArrayList<String[]>();
    String groupBy;

    public Wheres() {
    }

    public static Wheres where() {
        return new Wheres();
    }

    public Wheres equal(String property, Object value) {
        return add(conditions, property, "=", value);
    }

    public Wheres like(String property, Object value) {
        return add(conditions, property, "LIKE", value);
    }

    public Wheres orLike(String property, String value) {
        return add(orLikes, property, "LIKE", value);
    }

    public Wheres gt(String property, Object value) {
        return add(conditions, property, ">", value);
    }

    public Wheres lt(String property, Object value) {
        return add(conditions, property, "<", value);
    }

    public Wheres notNull(String property) {
        conditions.add(new Condition(property, "IS NOT NULL", null));
        return this;
    }

    public Wheres orderDesc(String property) {
        orders.add(new String[] {property, "DESC"});
        return this;
    }

    public Wheres orderAsc(String property) {
        orders.add(new String[] {property, "ASC"});
        return this;
    }

    /** raw SQL of the GROUP BY clause */
    public Wheres groupBy(String rawSql) {
        groupBy = rawSql;
        return this;
    }

    private Wheres add(List<Condition> list, String property, String operator, Object value) {
        if (value == null || "".equals(value)) {
            return this;
        }
        if ("LIKE".equals(operator)) {
            // substring match; the value's own % _ \ are matched literally
            String text = value.toString().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            value = "%" + text + "%";
        }
        list.add(new Condition(property, operator, value));
        return this;
    }
}
