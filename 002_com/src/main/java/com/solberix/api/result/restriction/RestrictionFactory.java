/*
 * Builds restrictions as lambdas over the number of rows already read.
 */
package com.solberix.api.result.restriction;

/**
 * The caps on reading a result set: a number of rows, or a number of cells (rows times columns).
 * A null cap allows everything.
 */
public class RestrictionFactory {

    private RestrictionFactory() {
    }

    public static Restriction rowRestriction(final Integer maxRows) {
        // maxRows 5 allows rowCount 0 to 4, giving five rows.
        return rowCount -> maxRows == null || rowCount < maxRows;
    }

    public static Restriction cellRestriction(final Long maxCells, final int columnCount) {
        // maxCells 10 with columnCount 3 allows rowCount 2 (3×3=9) and refuses at 3 (4×3=12);
        // columnCount 0 counts as 1.
        return rowCount -> maxCells == null || (rowCount + 1) * Math.max(columnCount, 1) <= maxCells;
    }
}
