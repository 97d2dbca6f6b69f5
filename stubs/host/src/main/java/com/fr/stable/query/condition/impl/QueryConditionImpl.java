// Stand-in for the host platform: the plain query condition.
package com.fr.stable.query.condition.impl;

import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.stable.query.sort.SortItem;

import java.util.ArrayList;
import java.util.List;

public class QueryConditionImpl implements QueryCondition {

    private final List<Restriction> restrictions = new ArrayList<Restriction>();
    private final List<SortItem> sorts = new ArrayList<SortItem>();
    private long skip = 0;
    private long count = -1;

    @Override
    public QueryCondition addRestriction(Restriction restriction) {
        if (restriction != null) {
            restrictions.add(restriction);
        }
        return this;
    }

    @Override
    public Restriction getRestriction() {
        if (restrictions.isEmpty()) {
            return null;
        }
        if (restrictions.size() == 1) {
            return restrictions.get(0);
        }
        return RestrictionFactory.and(restrictions.toArray(new Restriction[0]));
    }

    @Override
    public QueryCondition addSort(String columnName, boolean desc) {
        sorts.add(new SortItem(columnName, desc));
        return this;
    }

    @Override
    public List<SortItem> getSorts() {
        return sorts;
    }

    @Override
    public QueryCondition skip(long skip) {
        this.skip = Math.max(skip, 0);
        return this;
    }

    @Override
    public QueryCondition count(long count) {
        this.count = count;
        return this;
    }

    @Override
    public long getSkip() {
        return skip;
    }

    @Override
    public long getCount() {
        return count;
    }
}
