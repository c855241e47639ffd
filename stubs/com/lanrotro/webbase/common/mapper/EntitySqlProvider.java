// Stand-in for the in-house framework (com.lanrotro.webbase), which is not to be had.
package com.lanrotro.webbase.common.mapper;

import com.lanrotro.webbase.common.mapper.where.WhereSql;
import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Column;
import javax.persistence.Table;

import org.apache.ibatis.builder.annotation.ProviderContext;
import org.apache.ibatis.reflection.property.PropertyNamer;

/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): builds the MySQL statements of
 * {@link EntityMapper} from the entity's @Table and the @Column names on its getters (a getter without
 * @Column is no column). Values are bound parameters; selected columns are aliased
 * to their properties so MyBatis auto-mapping fills the entity. Page arguments: 0-based page index and
 * page size, LIMIT size OFFSET index*size; a null size means no limit.
 */
public class EntitySqlProvider {

    private static final String ID = "id";

    private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<Class<?>, EntityTable>();

    /** Table name and property -> column / getter of an entity class. */
    static final class EntityTable {
        final String table;
        final Map<String, String> columns = new TreeMap<String, String>();
        final Map<String, Method> getters = new TreeMap<String, Method>();

        EntityTable(Class<?> type) {
            table = "`" + type.getAnnotation(Table.class).name() + "`";
            for (Method m : type.getMethods()) {
                Column column = m.getAnnotation(Column.class);
                if (column != null) {
                    String property = PropertyNamer.methodToProperty(m.getName());
                    columns.put(property, column.name());
                    getters.put(property, m);
                }
            }
        }

        String column(String property) {
            return "`" + columns.get(property) + "`";
        }

        /** "`col` AS `prop`, ..." for every column */
        String selectAll() {
            List<String> fields = new ArrayList<String>();
            for (Map.Entry<String, String> e : columns.entrySet()) {
                fields.add("`" + e.getValue() + "` AS `" + e.getKey() + "`");
            }
            return String.join(", ", fields);
        }

        Object value(Object entity, String property) {
            try {
                return getters.get(property).invoke(entity);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + property + " of " + entity.getClass().getName(), e);
            }
        }
    }

    static EntityTable table(Class<?> type) {
        return TABLES.computeIfAbsent(type, EntityTable::new);
    }

    /** The entity of the mapper: the type argument of EntityMapper on the mapper interface. */
    private static EntityTable table(ProviderContext ctx) {
        for (Type t : ctx.getMapperType().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == EntityMapper.class) {
                return table((Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0]);
            }
        }
        throw new IllegalArgumentException("no entity class for " + ctx.getMapperType().getName());
    }

    private static String tail(List<String> conditions, String groupBy, String orderBy, Integer pageIndex,
                               Integer pageSize) {
        StringBuilder sql = new StringBuilder();
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", conditions));
        }
        if (groupBy != null && !groupBy.trim().isEmpty()) {
            sql.append(" GROUP BY ").append(groupBy);
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (pageSize != null) {
            sql.append(" LIMIT ").append(pageSize.intValue());
            if (pageIndex != null && pageIndex > 0) {
                sql.append(" OFFSET ").append((long) pageIndex * pageSize);
            }
        }
        return sql.toString();
    }

    /** "`col` = #{prefix.prop}" for every non-null property except id (when skipId) */
    private static List<String> assignments(EntityTable t, Object entity, String prefix, boolean skipId) {
        List<String> parts = new ArrayList<String>();
        if (entity == null) {
            return parts;
        }
        for (String property : t.columns.keySet()) {
            if ((skipId && ID.equals(property)) || t.value(entity, property) == null) {
                continue;
            }
            parts.add(t.column(property) + " = #{" + prefix + property + "}");
        }
        return parts;
    }

    /** "SET `col` = #{prefix.prop}, ..." for the non-null properties except id; a no-op SET when there are none */
    private static String set(EntityTable t, Object entity, String prefix) {
        List<String> sets = assignments(t, entity, prefix, true);
        if (sets.isEmpty()) {
            sets.add(t.column(ID) + " = " + t.column(ID));
        }
        return " SET " + String.join(", ", sets);
    }

    private static Wheres where(Map<String, Object> p) {
        return (Wheres) p.get("where");
    }

    public static String find(Map<String, Object> p, ProviderContext ctx) {
        Object example = p.get("example");
        EntityTable t = table(ctx);
        return "SELECT " + t.selectAll() + " FROM " + t.table
                + tail(assignments(t, example, "example.", false), null, (String) p.get("orderBy"),
                (Integer) p.get("pageIndex"), (Integer) p.get("pageSize"));
    }

    public static String save(Object entity, ProviderContext ctx) {
        EntityTable t = table(ctx);
        List<String> columns = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        for (String property : t.columns.keySet()) {
            if (t.value(entity, property) != null) {
                columns.add(t.column(property));
                values.add("#{" + property + "}");
            }
        }
        return "INSERT INTO " + t.table + " (" + String.join(", ", columns) + ") VALUES ("
                + String.join(", ", values) + ")";
    }

    public static String savelist(Map<String, Object> p, ProviderContext ctx) {
        List<?> list = (List<?>) p.get("list");
        EntityTable t = table(ctx);
        List<String> columns = new ArrayList<String>();
        for (String property : t.columns.keySet()) {
            columns.add(t.column(property));
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            List<String> values = new ArrayList<String>();
            for (String property : t.columns.keySet()) {
                values.add(t.value(list.get(i), property) == null ? "DEFAULT" : "#{list[" + i + "]." + property + "}");
            }
            rows.add("(" + String.join(", ", values) + ")");
        }
        return "INSERT INTO " + t.table + " (" + String.join(", ", columns) + ") VALUES " + String.join(", ", rows);
    }

    public static String update(Object entity, ProviderContext ctx) {
        EntityTable t = table(ctx);
        return "UPDATE " + t.table + set(t, entity, "") + " WHERE " + t.column(ID) + " = #{id}";
    }

    public static String update2(Map<String, Object> p, ProviderContext ctx) {
        Object entity = p.get("entity");
        EntityTable t = table(ctx);
        return "UPDATE " + t.table + set(t, entity, "entity.")
                + tail(WhereSql.conditions(where(p), "where", t.columns), null, null, null, null);
    }

    public static String delete(Object entity, ProviderContext ctx) {
        EntityTable t = table(ctx);
        return "DELETE FROM " + t.table + " WHERE " + t.column(ID) + " = #{id}";
    }

    public static String deleteWhere(Map<String, Object> p) {
        EntityTable t = table((Class<?>) p.get("entityClass"));
        return "DELETE FROM " + t.table + tail(WhereSql.conditions(where(p), "where", t.columns), null, null, null, null);
    }

    public static String get(Map<String, Object> p) {
        EntityTable t = table((Class<?>) p.get("entityClass"));
        return "SELECT " + t.selectAll() + " FROM " + t.table + " WHERE " + t.column(ID) + " = #{id}";
    }

    public static String getWhereEntityList(Map<String, Object> p) {
        EntityTable t = table((Class<?>) p.get("entityClass"));
        Wheres where = where(p);
        return "SELECT " + t.selectAll() + " FROM " + t.table
                + tail(WhereSql.conditions(where, "where", t.columns), WhereSql.groupBy(where),
                WhereSql.orderBy(where, t.columns), (Integer) p.get("pageIndex"), (Integer) p.get("pageSize"));
    }

    public static String getCountWhere(Map<String, Object> p) {
        EntityTable t = table((Class<?>) p.get("entityClass"));
        return "SELECT COUNT(*) FROM " + t.table
                + tail(WhereSql.conditions(where(p), "where", t.columns), null, null, null, null);
    }

    public static String getWhereEntityWithGroupBy(Map<String, Object> p) {
        EntityTable t = table((Class<?>) p.get("entityClass"));
        Wheres where = where(p);
        String fields = (String) p.get("selectFields");
        String groupBy = (String) p.get("groupBy");
        String orderBy = (String) p.get("orderBy");
        return "SELECT " + (fields != null ? fields : t.selectAll()) + " FROM " + t.table
                + tail(WhereSql.conditions(where, "where", t.columns),
                groupBy != null ? groupBy : WhereSql.groupBy(where),
                orderBy != null ? orderBy : WhereSql.orderBy(where, t.columns),
                (Integer) p.get("pageIndex"), (Integer) p.get("pageSize"));
    }
}
