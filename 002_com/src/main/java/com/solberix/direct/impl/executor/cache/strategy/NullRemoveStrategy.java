/*
 * Decides which cached entries put discards before storing a new result. An old entry is dropped
 * when these are all equal: limit, orders, conditions, having conditions, entity and custom group
 * info. Its groups and projections must also be contained in the new criteria's. The checks are
 * joined with short-circuit AND, so the first failing check ends the test.
 */
package com.solberix.direct.impl.executor.cache.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.utils.CompareUtils;

public class NullRemoveStrategy implements RemoveStrategy {

    @Override
    public boolean match(BaseCriteria cachedBaseCriteria, BaseCriteria newBaseCriteria) {
        if (matchLimit(cachedBaseCriteria, newBaseCriteria)&&
                matchOrders(cachedBaseCriteria, newBaseCriteria)
                &&matchConditions(cachedBaseCriteria, newBaseCriteria)
                &&matchHavingConditions(cachedBaseCriteria, newBaseCriteria)
                &&matchGroups(cachedBaseCriteria, newBaseCriteria)
                &&matchEntry(cachedBaseCriteria, newBaseCriteria)
                &&matchProjections(cachedBaseCriteria, newBaseCriteria)
                &&matchCustomGroupInfo(cachedBaseCriteria, newBaseCriteria)) {
            return true;
        }
        return false;
    }

    private boolean matchProjections(BaseCriteria cacheBaseCriteria, BaseCriteria newBaseCriteria) {
        // The new projections must include all cached ones: cached {a} with new {a, b} matches,
        // while cached {a, b} with new {a} does not.
        return newBaseCriteria.getProjections().containsAll(cacheBaseCriteria.getProjections());
    }

    private boolean matchOrders(BaseCriteria cacheBaseCriteria, BaseCriteria newBaseCriteria) {
        return CompareUtils.isEqual(cacheBaseCriteria.getOrders(), newBaseCriteria.getOrders());
    }

    private boolean matchConditions(BaseCriteria cacheBaseCriteria, BaseCriteria newBaseCriteria) {
        return CompareUtils.isEqual(newBaseCriteria.getConditions(), cacheBaseCriteria.getConditions());
    }

    private boolean matchGroups(BaseCriteria cacheBaseCriteria, BaseCriteria newBaseCriteria) {
        // When either side has null groups the check passes, so null groups never stop a removal.
        if(cacheBaseCriteria.getGroups()!=null&&newBaseCriteria.getGroups()!=null) {
            return newBaseCriteria.getGroups().containsAll(cacheBaseCriteria.getGroups());
        }
        return true;
    }

    private boolean matchLimit(BaseCriteria cacheBaseCriteria, BaseCriteria newBaseCriteria) {
        return CompareUtils.isEqual(newBaseCriteria.getLimit(),cacheBaseCriteria.getLimit());
    }
    private boolean matchEntry(BaseCriteria cacheBaseCriteria, BaseCriteria newBaseCriteria) {
        return CompareUtils.isEqual(newBaseCriteria.getEntity(),cacheBaseCriteria.getEntity());
    }

    private boolean matchHavingConditions(BaseCriteria cacheBaseCriteria, BaseCriteria newBaseCriteria) {
        return CompareUtils.isEqual(newBaseCriteria.getHavingConditions(),cacheBaseCriteria.getHavingConditions());
    }

    private boolean matchCustomGroupInfo(BaseCriteria cacheBaseCriteria, BaseCriteria newBaseCriteria) {
        return CompareUtils.isEqual(cacheBaseCriteria.getCustomGroupInfo(),newBaseCriteria.getCustomGroupInfo());
    }
}
