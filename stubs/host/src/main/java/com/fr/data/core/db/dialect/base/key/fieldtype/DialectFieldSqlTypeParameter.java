// Stand-in for the host platform: parameter of the dialect's column type operation.
package com.fr.data.core.db.dialect.base.key.fieldtype;

public class DialectFieldSqlTypeParameter {

    private final int columnType;
    private final int columnSize;
    private final int scale;
    private final boolean convertNumeric;
    private final boolean useHighPrecisionType;

    public DialectFieldSqlTypeParameter(int columnType, int columnSize, int scale, boolean convertNumeric, boolean useHighPrecisionType) {
        this.columnType = columnType;
        this.columnSize = columnSize;
        this.scale = scale;
        this.convertNumeric = convertNumeric;
        this.useHighPrecisionType = useHighPrecisionType;
    }

    public int getColumnType() {
        return columnType;
    }

    public int getColumnSize() {
        return columnSize;
    }

    public int getScale() {
        return scale;
    }

    public boolean isConvertNumeric() {
        return convertNumeric;
    }

    public boolean isUseHighPrecisionType() {
        return useHighPrecisionType;
    }
}
