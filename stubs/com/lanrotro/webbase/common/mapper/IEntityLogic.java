// Stand-in for the in-house framework (com.lanrotro.webbase), which is not to be had.
package com.lanrotro.webbase.common.mapper;

import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): the service-level CRUD contract over an
 * entity, implemented by {@link MapperDao}. Page arguments are a 0-based page index and a page size;
 * null means no limit.
 */
public interface IEntityLogic<T> {

    /** The entity with this id, or null. */
    T get(long id);

    /** Inserts the entity's non-null columns and sets its generated id; returns the entity (null if no row was written). */
    T save(T entity);

    /** Same as save: inserts the entity and returns it with its generated id. */
    T save2(T entity);

    /** Inserts all entities in one statement; returns the number of rows written. */
    long savelist(List<T> list);

    /** Updates the non-null columns of the row with the entity's id; returns the number of rows. */
    long update(T entity);

    /** Updates the non-null columns (id excluded) of every row matching {@code where}. */
    long update2(T entity, Wheres where);

    /** Deletes the row with the entity's id. */
    long delete(T entity);

    /** Deletes every row matching {@code where}. */
    long deleteWhere(Class<T> c, Wheres where);

    List<T> findWhere(Class<T> c, Wheres where, Integer pageIndex, Integer pageSize);

    long getWhereCount(Class<T> c, Wheres where);
}
