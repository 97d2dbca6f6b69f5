/*
 * Lineage step that names its source tables by id as well as its children; accept dispatches to
 * the visitor's single-table overload.
 */
package com.solberix.spider.common.api.datasource.consanguinity.bunch;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fields read from tables (no children) or reshaped from one input (one child).
 */
public class OriginFieldSingleTableBunch extends OriginFieldBunch {
    /**
     * Never null: a null set from the constructor becomes an empty set, and a given set is kept as
     * passed, not copied.
     */
    private final Set<String> tableIds;

    public OriginFieldSingleTableBunch(List<OriginFieldBunch> children, Set<String> tableIds) {
        super(children);
        this.tableIds = tableIds == null ? new HashSet<String>() : tableIds;
    }

    public Set<String> getTableIds() {
        return tableIds;
    }

    @Override
    public <T> T accept(OriginFieldBunchVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
