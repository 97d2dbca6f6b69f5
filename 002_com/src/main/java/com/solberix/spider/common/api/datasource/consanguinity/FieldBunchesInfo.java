/*
 * Pairs an origin field bunch with two flags saying whether row and column permissions of the
 * origin tables pass through to the analysis table.
 */
package com.solberix.spider.common.api.datasource.consanguinity;

import com.solberix.spider.common.api.datasource.consanguinity.bunch.OriginFieldBunch;

/**
 * Where the fields of an analysis table come from (its field bunch), and whether row and column
 * permissions of the origin tables are inherited through it.
 */
public class FieldBunchesInfo {
    /**
     * Both flags are fixed at construction; only the bunch can change afterwards.
     */
    private final boolean rowInherit;
    private final boolean columnInherit;
    /**
     * Null until setBunch is called.
     */
    private OriginFieldBunch bunch;

    /**
     * Inherits both row and column permissions.
     */
    public FieldBunchesInfo() {
        // With no arguments, both permission kinds are inherited.
        this(true, true);
    }

    public FieldBunchesInfo(boolean rowInherit, boolean columnInherit) {
        this.rowInherit = rowInherit;
        this.columnInherit = columnInherit;
    }

    public OriginFieldBunch getFieldBunch() {
        return bunch;
    }

    public void setBunch(OriginFieldBunch bunch) {
        this.bunch = bunch;
    }

    public boolean isRowInherit() {
        return rowInherit;
    }

    public boolean isColumnInherit() {
        return columnInherit;
    }
}
