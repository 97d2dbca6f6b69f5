// Stand-in for the host platform: a session on the platform database, working on the in-memory entity store.
package com.fr.stable.db.session;

import com.fr.stable.db.InMemoryStore;
import com.fr.stable.db.entity.BaseEntity;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;

import java.util.List;

public class DAOSession {

    private final InMemoryStore store;

    public DAOSession(InMemoryStore store) {
        this.store = store;
    }

    public void persist(BaseEntity entity) throws Exception {
        store.persist(entity);
    }

    public void merge(BaseEntity entity) throws Exception {
        store.merge(entity);
    }

    public <T> T getById(String id, Class<T> entityClass) throws Exception {
        return store.getById(id, entityClass);
    }

    public int remove(QueryCondition condition, Class<?> entityClass) throws Exception {
        return store.remove(condition, entityClass);
    }

    public <T> List<T> find(QueryCondition condition, Class<T> entityClass) throws Exception {
        return store.find(condition, entityClass);
    }

    public <T> T findOne(QueryCondition condition, Class<T> entityClass) throws Exception {
        List<T> rows = store.find(condition, entityClass);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> DataList<T> findWithTotalCount(QueryCondition condition, Class<T> entityClass) throws Exception {
        List<T> all = store.findAll(condition, entityClass);
        return new DataList<T>(InMemoryStore.page(all, condition), all.size());
    }

    /**
     * The given columns of the matching rows: the values themselves for one column, an Object[] per row otherwise.
     */
    public List<Object> findInProjection(QueryCondition condition, String[] columns, Class<?> entityClass) throws Exception {
        List<?> rows = store.find(condition, entityClass);
        List<Object> result = new java.util.ArrayList<Object>();
        for (Object row : rows) {
            if (columns.length == 1) {
                result.add(InMemoryStore.valueOf(row, columns[0]));
            } else {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = InMemoryStore.valueOf(row, columns[i]);
                }
                result.add(values);
            }
        }
        return result;
    }

    InMemoryStore getStore() {
        return store;
    }
}
