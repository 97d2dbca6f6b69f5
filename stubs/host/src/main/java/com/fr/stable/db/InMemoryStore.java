// Stand-in for the host platform: the platform database kept in memory, one table of entity copies per entity class.
package com.fr.stable.db;

import com.fr.stable.db.entity.BaseEntity;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.sort.SortItem;
import com.fr.third.javax.persistence.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class InMemoryStore {

    private Map<Class<?>, LinkedHashMap<String, BaseEntity>> tables = new HashMap<Class<?>, LinkedHashMap<String, BaseEntity>>();

    private final ThreadLocal<Transaction> transaction = new ThreadLocal<Transaction>();

    private LinkedHashMap<String, BaseEntity> table(Class<?> entityClass) {
        LinkedHashMap<String, BaseEntity> table = tables.get(entityClass);
        if (table == null) {
            table = new LinkedHashMap<String, BaseEntity>();
            tables.put(entityClass, table);
        }
        return table;
    }

    /**
     * Stores a copy of a new row; a row without id gets a generated one, a row whose id exists is refused.
     */
    public synchronized void persist(BaseEntity entity) {
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        LinkedHashMap<String, BaseEntity> table = table(entity.getClass());
        if (table.containsKey(entity.getId())) {
            throw new IllegalStateException("duplicate id " + entity.getId() + " for " + entity.getClass().getName());
        }
        table.put(entity.getId(), copy(entity));
    }

    /**
     * Replaces the stored row of the same id, or stores it if there is none.
     */
    public synchronized void merge(BaseEntity entity) {
        if (entity.getId() == null) {
            entity.setId(UUID.randomUUID().toString());
        }
        table(entity.getClass()).put(entity.getId(), copy(entity));
    }

    public synchronized <T> T getById(String id, Class<T> entityClass) {
        BaseEntity entity = table(entityClass).get(id);
        return entity == null ? null : entityClass.cast(copy(entity));
    }

    public synchronized int remove(QueryCondition condition, Class<?> entityClass) {
        Restriction restriction = condition == null ? null : condition.getRestriction();
        int count = 0;
        Iterator<BaseEntity> it = table(entityClass).values().iterator();
        while (it.hasNext()) {
            if (accept(restriction, it.next())) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    /**
     * Matching rows, sorted, without skip and count applied.
     */
    public synchronized <T> List<T> findAll(QueryCondition condition, Class<T> entityClass) {
        Restriction restriction = condition == null ? null : condition.getRestriction();
        List<T> result = new ArrayList<T>();
        for (BaseEntity entity : table(entityClass).values()) {
            if (accept(restriction, entity)) {
                result.add(entityClass.cast(copy(entity)));
            }
        }
        if (condition != null && !condition.getSorts().isEmpty()) {
            result.sort(comparator(condition.getSorts()));
        }
        return result;
    }

    /**
     * Matching rows with the condition's sort, skip and count applied.
     */
    public <T> List<T> find(QueryCondition condition, Class<T> entityClass) {
        return page(findAll(condition, entityClass), condition);
    }

    public static <T> List<T> page(List<T> rows, QueryCondition condition) {
        if (condition == null) {
            return rows;
        }
        int from = (int) Math.min(rows.size(), Math.max(condition.getSkip(), 0));
        int to = condition.getCount() < 0 ? rows.size() : (int) Math.min(rows.size(), from + condition.getCount());
        return new ArrayList<T>(rows.subList(from, to));
    }

    private static boolean accept(Restriction restriction, final Object row) {
        return restriction == null || restriction.accept(new Restriction.ColumnValueReader() {
            @Override
            public Object getValue(String columnName) {
                return valueOf(row, columnName);
            }
        });
    }

    private static <T> Comparator<T> comparator(final List<SortItem> sorts) {
        return new Comparator<T>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(T a, T b) {
                for (SortItem sort : sorts) {
                    Object va = valueOf(a, sort.getColumnName());
                    Object vb = valueOf(b, sort.getColumnName());
                    int c;
                    if (va == null || vb == null) {
                        c = va == vb ? 0 : (va == null ? -1 : 1);
                    } else if (va instanceof Comparable && va.getClass().isInstance(vb)) {
                        c = ((Comparable) va).compareTo(vb);
                    } else {
                        c = String.valueOf(va).compareTo(String.valueOf(vb));
                    }
                    if (c != 0) {
                        return sort.isDesc() ? -c : c;
                    }
                }
                return 0;
            }
        };
    }

    /**
     * The value of a row's attribute, found by field name or by its @Column name.
     */
    public static Object valueOf(Object row, String columnName) {
        Field field = findField(row.getClass(), columnName);
        if (field == null) {
            throw new IllegalArgumentException("no column " + columnName + " in " + row.getClass().getName());
        }
        try {
            field.setAccessible(true);
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field findField(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.name().equalsIgnoreCase(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    private static BaseEntity copy(BaseEntity entity) {
        try {
            BaseEntity copy = entity.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = entity.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(copy, f.get(entity));
                }
            }
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException("cannot copy " + entity.getClass().getName(), e);
        }
    }

    /**
     * Starts a transaction of this thread: changes until commit can be undone by rollback. Nested calls join it.
     */
    public synchronized void beginTransaction() {
        Transaction t = transaction.get();
        if (t != null) {
            t.depth++;
            return;
        }
        t = new Transaction();
        t.snapshot = snapshot();
        transaction.set(t);
    }

    public synchronized void commit() {
        Transaction t = transaction.get();
        if (t == null) {
            return;
        }
        if (--t.depth < 0) {
            transaction.remove();
        }
    }

    public synchronized void rollback() {
        Transaction t = transaction.get();
        if (t == null) {
            return;
        }
        tables = t.snapshot;
        transaction.remove();
    }

    private Map<Class<?>, LinkedHashMap<String, BaseEntity>> snapshot() {
        Map<Class<?>, LinkedHashMap<String, BaseEntity>> copy = new HashMap<Class<?>, LinkedHashMap<String, BaseEntity>>();
        for (Map.Entry<Class<?>, LinkedHashMap<String, BaseEntity>> e : tables.entrySet()) {
            copy.put(e.getKey(), new LinkedHashMap<String, BaseEntity>(e.getValue()));
        }
        return copy;
    }

    private static class Transaction {
        private int depth = 0;
        private Map<Class<?>, LinkedHashMap<String, BaseEntity>> snapshot;
    }
}
