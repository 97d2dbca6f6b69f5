/*
 * Lets a getter that was chosen once per column type serve any row and column.
 */
package com.solberix.api.datamodel.type;

/**
 * Reads the value at a row and column as an object of the column's type.
 */
public interface DataModelObjectGetter {
    Object getObject(int row, int column);
}
