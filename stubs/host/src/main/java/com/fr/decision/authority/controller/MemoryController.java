// Stand-in for the host platform: a data controller keeping its records in memory and evaluating query
// conditions on them.
package com.fr.decision.authority.controller;

import com.fr.stable.db.InMemoryStore;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataList;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.sort.SortItem;
import com.fr.stable.db.data.BaseDataRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MemoryController<T extends BaseDataRecord> implements BaseController<T> {

    private final Map<String, T> records = new LinkedHashMap<String, T>();

    @Override
    public synchronized void add(T data) throws Exception {
        if (data.getId() == null) {
            data.setId(UUID.randomUUID().toString());
        }
        if (records.containsKey(data.getId())) {
            throw new IllegalStateException("duplicate id " + data.getId());
        }
        records.put(data.getId(), data);
    }

    @Override
    public synchronized T getById(String id) throws Exception {
        return id == null ? null : records.get(id);
    }

    @Override
    public synchronized void update(T data) throws Exception {
        records.put(data.getId(), data);
    }

    @Override
    public synchronized void remove(String id) throws Exception {
        records.remove(id);
    }

    @Override
    public synchronized void remove(QueryCondition condition) throws Exception {
        for (T record : matching(records.values(), condition)) {
            records.remove(record.getId());
        }
    }

    @Override
    public List<T> find(QueryCondition condition) throws Exception {
        return InMemoryStore.page(matchingAll(condition), condition);
    }

    @Override
    public T findOne(QueryCondition condition) throws Exception {
        List<T> found = find(condition);
        return found.isEmpty() ? null : found.get(0);
    }

    @Override
    public DataList<T> findWithTotalCount(QueryCondition condition) throws Exception {
        List<T> all = matchingAll(condition);
        return new DataList<T>(InMemoryStore.page(all, condition), all.size());
    }

    protected synchronized List<T> matchingAll(QueryCondition condition) {
        return matching(records.values(), condition);
    }

    /**
     * The given records that pass the condition's restriction, in the condition's sort order (no paging).
     */
    public static <R> List<R> matching(Collection<R> rows, QueryCondition condition) {
        Restriction restriction = condition == null ? null : condition.getRestriction();
        List<R> result = new ArrayList<R>();
        for (final R row : rows) {
            if (restriction == null || restriction.accept(new Restriction.ColumnValueReader() {
                @Override
                public Object getValue(String columnName) {
                    return InMemoryStore.valueOf(row, columnName);
                }
            })) {
                result.add(row);
            }
        }
        if (condition != null) {
            final List<SortItem> sorts = condition.getSorts();
            if (!sorts.isEmpty()) {
                result.sort(new Comparator<R>() {
                    @Override
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    public int compare(R a, R b) {
                        for (SortItem sort : sorts) {
                            Object va = InMemoryStore.valueOf(a, sort.getColumnName());
                            Object vb = InMemoryStore.valueOf(b, sort.getColumnName());
                            int c = va == null || vb == null ? (va == vb ? 0 : va == null ? -1 : 1)
                                    : va instanceof Comparable ? ((Comparable) va).compareTo(vb) : String.valueOf(va).compareTo(String.valueOf(vb));
                            if (c != 0) {
                                return sort.isDesc() ? -c : c;
                            }
                        }
                        return 0;
                    }
                });
            }
        }
        return result;
    }
}
