/*
 * Supplies result-set column metadata as a SqlJDBCHandler. handle asks the dialect's column-info
 * function for the ColumnInformation of the given result set, passing along the configured charset
 * names and translated flag, while decorateSql returns the SQL unchanged.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.fr.data.core.db.dialect.base.key.bifetchcolumninfo.DialectBIFetchColumnInfoParameter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SqlColumnHandler implements SqlJDBCHandler<ColumnInformation[]> {
    /**
     * This flag is forwarded as the last argument of the dialect's column-info parameter, and
     * OriginSqlExecutor passes false in the same position.
     */
    private boolean translated;
    private String oriCharsetName;
    private String newCharsetName;

    public SqlColumnHandler(boolean translated, String oriCharsetName, String newCharsetName) {
        this.translated = translated;
        this.oriCharsetName = oriCharsetName;
        this.newCharsetName = newCharsetName;
    }

    @Override
    public ColumnInformation[] handle(Dialect dialect, Connection connection, Statement statement, ResultSet resultSet) throws SQLException {
        return (ColumnInformation[]) dialect.execute(DialectKeyConstants.DIALECT_BI_FETCH_COLUMN_INFO_KEY,
                new DialectBIFetchColumnInfoParameter(connection, resultSet, oriCharsetName, newCharsetName, translated));
    }

    @Override
    public String decorateSql(Dialect dialect, String sql){
        return sql;
    }

}
