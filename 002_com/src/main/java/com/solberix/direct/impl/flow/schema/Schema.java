/*
 * Ordered set of columns for one flow step that can be extended, looked up by name or index, and
 * copied for the next step.
 */
package com.solberix.direct.impl.flow.schema;

import com.solberix.selector.api.projection.Dimension;

import java.util.List;

public interface Schema {

    List<Dimension> getAllColumns();

    Schema addColumn(Dimension... dimensions);

    Dimension getColumnByName(String colName);

    Dimension getColumnByIndex(int index);

    List<Dimension> getAllColumnForNewSchema();

    Schema clone();
}
