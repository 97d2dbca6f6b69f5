// Stand-in for the host platform: base of the entity DAOs, working through a DAO session.
package com.fr.stable.db.dao;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.stable.db.session.DAOSession;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.RestrictionFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public abstract class BaseDAO<T extends BaseEntity> {

    private final DAOSession session;

    public BaseDAO(DAOSession session) {
        this.session = session;
    }

    protected DAOSession getSession() {
        return session;
    }

    /**
     * The entity class, by default the type argument the subclass gives BaseDAO.
     */
    @SuppressWarnings("unchecked")
    protected Class<T> getEntityClass() {
        for (Class<?> c = getClass(); c != null && c != BaseDAO.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == BaseDAO.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
            }
        }
        throw new IllegalStateException("entity class of " + getClass().getName() + " unknown");
    }

    public void add(T entity) throws Exception {
        session.persist(entity);
    }

    public void addOrUpdate(T entity) throws Exception {
        session.merge(entity);
    }

    public void update(T entity) throws Exception {
        session.merge(entity);
    }

    public T getById(String id) throws Exception {
        return session.getById(id, getEntityClass());
    }

    public void remove(String id) throws Exception {
        session.remove(QueryFactory.create().addRestriction(RestrictionFactory.eq(BaseEntity.COLUMN_ID, id)), getEntityClass());
    }

    public void remove(QueryCondition condition) throws Exception {
        session.remove(condition, getEntityClass());
    }

    public List<T> find(QueryCondition condition) throws Exception {
        return session.find(condition, getEntityClass());
    }

    public T findOne(QueryCondition condition) throws Exception {
        return session.findOne(condition, getEntityClass());
    }

    public DataList<T> findWithTotalCount(QueryCondition condition) throws Exception {
        return session.findWithTotalCount(condition, getEntityClass());
    }

    public List<Object> findInProjection(QueryCondition condition, String[] columns) throws Exception {
        return session.findInProjection(condition, columns, getEntityClass());
    }
}
