// Stand-in for the host platform: a column selected by a query.
package com.fr.stable.query.data;

import com.fr.stable.query.data.column.Column;

public class DataColumn {

    private final Column column;

    public DataColumn(Column column) {
        this.column = column;
    }

    public Column getColumn() {
        return column;
    }

    public String getName() {
        return column == null ? null : column.getName();
    }
}
