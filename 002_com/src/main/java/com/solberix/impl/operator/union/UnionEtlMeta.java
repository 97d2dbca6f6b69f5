/*
 * Holds the column mapping of a union step. The output column names, their types and the per-table
 * source columns are fixed at construction, while tagging is switched on and its values supplied
 * afterward through setters. getTagValues(index) reads a single table's tag without failing when
 * no tags were set.
 */
package com.solberix.impl.operator.union;

import com.solberix.constant.Type;

import java.io.Serializable;

/**
 * A union: the output columns and their types, and for the left table and each right table the
 * column that goes to each output column (null when the table has none). A tagged union adds a
 * column telling which table each row came from, with one tag value per table.
 */
public class UnionEtlMeta implements Serializable {

    private final String[] totalColumns;
    private final Type[] totalTypes;
    private final String[] leftColumns;
    private final String[][] rightColumns;
    /**
     * Independent of tagValues: setting one does not set the other.
     */
    private boolean tagged;
    private Double[] tagValues;

    public UnionEtlMeta(String[] totalColumns, Type[] totalTypes, String[] leftColumns, String[][] rightColumns) {
        this.totalColumns = totalColumns;
        this.totalTypes = totalTypes;
        this.leftColumns = leftColumns;
        this.rightColumns = rightColumns;
    }

    public String[] getTotalColumns() {
        return totalColumns;
    }

    public Type[] getTotalTypes() {
        return totalTypes;
    }

    public String[] getLeftColumns() {
        return leftColumns;
    }

    public String[][] getRightColumns() {
        return rightColumns;
    }

    public boolean isTagged() {
        return tagged;
    }

    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    public Double[] getTagValues() {
        return tagValues;
    }

    /**
     * The tag value of the table at the index (0 the left table, then the right tables).
     */
    public Double getTagValues(int index) {
        // Example: with tag values {1.0, 2.0}, index 1 gives 2.0 and index 2 gives null, as does
        // any index when no values were set.
        return tagValues == null || index >= tagValues.length ? null : tagValues[index];
    }

    public void setTagValues(Double[] tagValues) {
        this.tagValues = tagValues;
    }
}
