/*
 * Holds one map from projections to custom group columns, starting as an empty HashMap. It has a
 * chaining setter, and its equality, hashing and text form are built on that map alone.
 */
package com.solberix.base.spider.condition;

import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.Projection;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ConditionProperty {

    private Map<Projection, CustomGroupColumn> customGroupColumnMap = new HashMap<>();

    @NotNull
    public Map<Projection, CustomGroupColumn> getCustomGroupColumnMap() {
        return customGroupColumnMap;
    }

    /**
     * Stores the given map without copying it and returns this, so calls can be chained as the
     * CriteriaProperty constructor does.
     */
    public ConditionProperty setCustomGroupColumnMap(Map<Projection, CustomGroupColumn> customGroupColumnMap) {
        this.customGroupColumnMap = customGroupColumnMap;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConditionProperty
                && AssistUtils.equals(this.customGroupColumnMap, ((ConditionProperty) o).customGroupColumnMap);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(customGroupColumnMap);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
