// Stand-in for the host platform: parameter of the dialect's column information operation.
package com.fr.data.core.db.dialect.base.key.bifetchcolumninfo;

import java.sql.Connection;
import java.sql.ResultSet;

public class DialectBIFetchColumnInfoParameter {

    private final Connection connection;
    private final ResultSet resultSet;
    private final String oriCharsetName;
    private final String newCharsetName;
    private final boolean translated;

    public DialectBIFetchColumnInfoParameter(Connection connection, ResultSet resultSet, String oriCharsetName, String newCharsetName, boolean translated) {
        this.connection = connection;
        this.resultSet = resultSet;
        this.oriCharsetName = oriCharsetName;
        this.newCharsetName = newCharsetName;
        this.translated = translated;
    }

    public Connection getConnection() {
        return connection;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public String getOriCharsetName() {
        return oriCharsetName;
    }

    public String getNewCharsetName() {
        return newCharsetName;
    }

    public boolean isTranslated() {
        return translated;
    }
}
