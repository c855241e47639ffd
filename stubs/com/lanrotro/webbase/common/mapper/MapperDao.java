// Stand-in for the in-house framework (com.lanrotro.webbase), which is not to be had.
package com.lanrotro.webbase.common.mapper;

import com.lanrotro.webbase.common.mapper.where.Wheres;

import java.util.List;

/**
 * Stand-in for the in-house framework (com.lanrotro.webbase): generic CRUD over an {@link EntityMapper}.
 * Page arguments are a 0-based page index and a page size; null means no limit.
 */
public class MapperDao<T> implements IEntityLogic<T> {

    private final EntityMapper<T> _mapper;
    private final Class<?> _entityClass;

    public MapperDao(EntityMapper<T> mapper, Class<?> entityClass) {
        _mapper = mapper;
        _entityClass = entityClass;
    }

    @Override
    public T get(long id) {
        return _mapper.get(_entityClass, id);
    }

    @Override
    public T save(T entity) {
        return _mapper.save(entity) > 0 ? entity : null;
    }

    /** Same as {@link #save}: the callers only need the saved entity with its generated id. */
    @Override
    public T save2(T entity) {
        return save(entity);
    }

    @Override
    public long savelist(List<T> list) {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        return _mapper.savelist(list);
    }

    @Override
    public long update(T entity) {
        return _mapper.update(entity);
    }

    @Override
    public long update2(T entity, Wheres where) {
        return _mapper.update2(entity, where);
    }

    @Override
    public long delete(T entity) {
        return _mapper.delete(entity);
    }

    @Override
    public long deleteWhere(Class<T> c, Wheres where) {
        return _mapper.deleteWhere(c, where);
    }

    @Override
    public List<T> findWhere(Class<T> c, Wheres where, Integer pageIndex, Integer pageSize) {
        return _mapper.getWhereEntityList(c, where, pageIndex, pageSize);
    }

    @Override
    public long getWhereCount(Class<T> c, Wheres where) {
        return _mapper.getCountWhere(c, where);
    }

    /** Query by example: every non-null property of {@code example} must be equal; {@code orderBy} is raw SQL. */
    public List<T> find(T example, String orderBy, Integer pageIndex, Integer pageSize) {
        return _mapper.find(example, orderBy, pageIndex, pageSize);
    }
}
