// Stand-in for the host platform: names of the operations a dialect runs through Dialect.execute.
package com.fr.data.core.db.dialect.base;

public class DialectKeyConstants {

    /**
     * Column information of a result set; parameter DialectBIFetchColumnInfoParameter, result ColumnInformation[].
     */
    public static final String DIALECT_BI_FETCH_COLUMN_INFO_KEY = "dialect.bi.fetch.column.info";

    /**
     * The java.sql.Types type a column is read as; parameter DialectFieldSqlTypeParameter, result Integer.
     */
    public static final String DIALECT_FIELD_SQL_TYPE_KEY = "dialect.field.sql.type";
}
