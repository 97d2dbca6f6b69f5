// Stand-in for the host platform: a column selected by a query.
package com.fr.stable.query.data;

import com.fr.stable.query.data.column.Column;

public class DataColumn {

    private final Column column;

    public DataColumn(Column column) {
        this.column = column;
    }

    /**
     * A plain column of that name.
     */
    public DataColumn(String name) {
        this(Column.newColumn(com.fr.stable.query.data.column.PlainColumn.KEY, new com.fr.stable.query.data.column.PlainColumn(name)));
    }

    public Column getColumn() {
        return column;
    }

    public String getName() {
        return column == null ? null : column.getName();
    }
}
