/*
 * Carries a list of filter conditions unchanged; the same list instance goes in through the
 * constructor and comes out through the getter.
 */
package com.solberix.spider.impl.fast.info;

import com.solberix.api.criterion.condition.Condition;

import java.util.List;

public class MemFilterInfo {
    private List<Condition> conditions;

    public MemFilterInfo(List<Condition> conditions) {
        this.conditions = conditions;
    }

    public List<Condition> getConditions() {
        return conditions;
    }
}
