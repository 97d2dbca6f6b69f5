// Stand-in for the host platform: a restriction on rows, evaluated against the row's column values.
package com.fr.stable.query.restriction;

public interface Restriction {

    RestrictionType getType();

    /**
     * Whether a row passes; the reader gives the row's value of a column (entity attribute) by name.
     */
    boolean accept(ColumnValueReader reader);

    /**
     * Gives a row's value of a named column.
     */
    interface ColumnValueReader {
        Object getValue(String columnName);
    }
}
