// Stand-in for the host platform: the metric store; records are kept in memory per class and
// queries evaluate the condition's restrictions, sorts and paging.
package com.fr.intelli.record;

import com.fr.log.FineLoggerFactory;
import com.fr.stable.db.InMemoryStore;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.sort.SortItem;

import javax.sql.RowSetMetaData;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetricRegistry {

    private static final MetricRegistry METRIC = new MetricRegistry();

    private final Map<Class<?>, List<Object>> records = new ConcurrentHashMap<Class<?>, List<Object>>();

    public static MetricRegistry getMetric() {
        return METRIC;
    }

    private List<Object> table(Class<?> type) {
        List<Object> list = records.get(type);
        if (list == null) {
            synchronized (records) {
                list = records.get(type);
                if (list == null) {
                    list = new ArrayList<Object>();
                    records.put(type, list);
                }
            }
        }
        return list;
    }

    /**
     * Stores the record (a Measurable is first turned into its record); null is ignored.
     */
    public void submit(Object record) {
        Object r = record;
        if (r instanceof Measurable) {
            r = ((Measurable) r).durableEntity(new MeasureObject(r.getClass().getName(), 0));
        }
        if (r == null) {
            return;
        }
        List<Object> list = table(r.getClass());
        synchronized (list) {
            list.add(r);
        }
    }

    /**
     * The matching records, sorted, without skip and count applied.
     */
    private <T> List<T> selectAll(Class<T> type, QueryCondition condition) {
        List<Object> list = table(type);
        final Restriction restriction = condition == null ? null : condition.getRestriction();
        List<T> result = new ArrayList<T>();
        synchronized (list) {
            for (final Object row : list) {
                if (restriction == null || restriction.accept(new Restriction.ColumnValueReader() {
                    @Override
                    public Object getValue(String columnName) {
                        return InMemoryStore.valueOf(row, columnName);
                    }
                })) {
                    result.add(type.cast(row));
                }
            }
        }
        if (condition != null && condition.getSorts() != null && !condition.getSorts().isEmpty()) {
            Collections.sort(result, comparator(condition.getSorts()));
        }
        return result;
    }

    /**
     * The matching records with the total count of matches before paging.
     */
    public <T> DataList<T> find(Class<T> type, QueryCondition condition) throws MetricException {
        try {
            List<T> all = selectAll(type, condition);
            List<T> page = InMemoryStore.page(all, condition);
            return new DataList<T>(page, all.size());
        } catch (RuntimeException e) {
            throw new MetricException(e.getMessage(), e);
        }
    }

    /**
     * The matching records as a result set of the given columns (column labels are the column names).
     */
    public ResultSet findWithMetaData(Class<?> type, QueryCondition condition, List<DataColumn> columns) throws MetricException {
        try {
            List<?> rows = InMemoryStore.page(selectAll(type, condition), condition);
            CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
            RowSetMetaData meta = new RowSetMetaDataImpl();
            meta.setColumnCount(columns.size());
            for (int i = 0; i < columns.size(); i++) {
                meta.setColumnName(i + 1, columns.get(i).getName());
                meta.setColumnLabel(i + 1, columns.get(i).getName());
                meta.setColumnType(i + 1, sqlType(rows, columns.get(i).getName()));
                meta.setNullable(i + 1, ResultSetMetaDataNullable.NULLABLE);
            }
            rowSet.setMetaData(meta);
            for (Object row : rows) {
                // an inserted row goes after the current one: keep the cursor on the last row
                rowSet.last();
                rowSet.moveToInsertRow();
                for (int i = 0; i < columns.size(); i++) {
                    Object value = InMemoryStore.valueOf(row, columns.get(i).getName());
                    rowSet.updateObject(i + 1, value instanceof Date ? new Timestamp(((Date) value).getTime()) : value);
                }
                rowSet.insertRow();
                rowSet.moveToCurrentRow();
            }
            rowSet.beforeFirst();
            return readingTimesAsDates(rowSet);
        } catch (Exception e) {
            throw new MetricException(e.getMessage(), e);
        }
    }

    /**
     * The result set, where a time kept as epoch milliseconds (a Long) also reads as a date or timestamp.
     */
    private static ResultSet readingTimesAsDates(final ResultSet rows) {
        return (ResultSet) Proxy.newProxyInstance(MetricRegistry.class.getClassLoader(), new Class<?>[]{ResultSet.class}, (proxy, method, args) -> {
            boolean date = "getDate".equals(method.getName());
            if ((date || "getTimestamp".equals(method.getName())) && args.length == 1) {
                Object value = args[0] instanceof Integer ? rows.getObject((Integer) args[0]) : rows.getObject((String) args[0]);
                if (value instanceof Long) {
                    return date ? new java.sql.Date((Long) value) : new Timestamp((Long) value);
                }
            }
            try {
                return method.invoke(rows, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /**
     * The JDBC type of a column, from its first value that is not null, so that readers can convert it.
     */
    private static int sqlType(List<?> rows, String column) {
        for (Object row : rows) {
            Object value = InMemoryStore.valueOf(row, column);
            if (value instanceof Date) {
                return Types.TIMESTAMP;
            } else if (value instanceof Long) {
                return Types.BIGINT;
            } else if (value instanceof Integer) {
                return Types.INTEGER;
            } else if (value instanceof String) {
                return Types.VARCHAR;
            } else if (value != null) {
                return Types.JAVA_OBJECT;
            }
        }
        return Types.JAVA_OBJECT;
    }

    /**
     * Removes the matching records.
     */
    public void clean(Class<?> type, QueryCondition condition) throws MetricException {
        List<Object> list = table(type);
        final Restriction restriction = condition == null ? null : condition.getRestriction();
        try {
            synchronized (list) {
                for (Iterator<Object> it = list.iterator(); it.hasNext(); ) {
                    final Object row = it.next();
                    if (restriction == null || restriction.accept(new Restriction.ColumnValueReader() {
                        @Override
                        public Object getValue(String columnName) {
                            return InMemoryStore.valueOf(row, columnName);
                        }
                    })) {
                        it.remove();
                    }
                }
            }
        } catch (RuntimeException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new MetricException(e.getMessage(), e);
        }
    }

    private static <T> Comparator<T> comparator(final List<SortItem> sorts) {
        return new Comparator<T>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(T a, T b) {
                for (SortItem sort : sorts) {
                    Object va = InMemoryStore.valueOf(a, sort.getColumnName());
                    Object vb = InMemoryStore.valueOf(b, sort.getColumnName());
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

    private static final class ResultSetMetaDataNullable {
        static final int NULLABLE = java.sql.ResultSetMetaData.columnNullable;
    }
}
