// Stand-in for the in-house framework (com.lanrotro.webbase), which is not to be had.
package com.lanrotro.webbase.common.mapper;

import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.SelectProvider;
import org.apache.ibatis.annotations.UpdateProvider;

/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): the generic MyBatis mapper. Each method's
 * SQL is built by {@link EntitySqlProvider} from the entity's javax.persistence @Table and the @Column
 * names on its getters. Page arguments are a 0-based page index and a page size (null: no limit).
 */
public interface EntityMapper<T> {

    /** Query by example: every non-null property of {@code example} must be equal. */
    @SelectProvider(type = EntitySqlProvider.class, method = "find")
    List<T> find(@Param("example") T example, @Param("orderBy") String orderBy,
                 @Param("pageIndex") Integer pageIndex, @Param("pageSize") Integer pageSize);

    /** Inserts the non-null columns; the generated id is set on the entity. Returns the row count. */
    @InsertProvider(type = EntitySqlProvider.class, method = "save")
    @Options(useGeneratedKeys = true, keyProperty = "id", keyColumn = "id")
    long save(T entity);

    /** Inserts all rows in one statement (a null property takes the column default). */
    @InsertProvider(type = EntitySqlProvider.class, method = "savelist")
    long savelist(@Param("list") List<T> list);

    /** Updates the non-null columns of the row with the entity's id. */
    @UpdateProvider(type = EntitySqlProvider.class, method = "update")
    long update(T entity);

    /** Updates the non-null columns (id excluded) of every row matching {@code where}. */
    @UpdateProvider(type = EntitySqlProvider.class, method = "update2")
    long update2(@Param("entity") T entity, @Param("where") Wheres where);

    /** Deletes the row with the entity's id. */
    @DeleteProvider(type = EntitySqlProvider.class, method = "delete")
    long delete(T entity);

    @DeleteProvider(type = EntitySqlProvider.class, method = "deleteWhere")
    long deleteWhere(@Param("entityClass") Class<?> entityClass, @Param("where") Wheres where);

    @SelectProvider(type = EntitySqlProvider.class, method = "get")
    T get(@Param("entityClass") Class<?> entityClass, @Param("id") Long id);

    @SelectProvider(type = EntitySqlProvider.class, method = "getWhereEntityList")
    List<T> getWhereEntityList(@Param("entityClass") Class<?> entityClass, @Param("where") Wheres where,
                               @Param("pageIndex") Integer pageIndex, @Param("pageSize") Integer pageSize);

    @SelectProvider(type = EntitySqlProvider.class, method = "getCountWhere")
    long getCountWhere(@Param("entityClass") Class<?> entityClass, @Param("where") Wheres where);

    /**
     * Grouped query: {@code selectFields} is raw SQL whose aliases are entity properties (all columns
     * when null); {@code orderBy} and {@code groupBy} are raw SQL and, when null, come from {@code where}.
     */
    @SelectProvider(type = EntitySqlProvider.class, method = "getWhereEntityWithGroupBy")
    List<T> getWhereEntityWithGroupBy(@Param("entityClass") Class<?> entityClass, @Param("where") Wheres where,
                                      @Param("orderBy") String orderBy, @Param("selectFields") String selectFields,
                                      @Param("groupBy") String groupBy, @Param("pageIndex") Integer pageIndex,
                                      @Param("pageSize") Integer pageSize);
}
