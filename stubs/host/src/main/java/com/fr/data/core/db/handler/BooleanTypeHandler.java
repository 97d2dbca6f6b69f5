// Stand-in for the host platform: reads boolean columns.
package com.fr.data.core.db.handler;

import java.sql.ResultSet;
import java.sql.SQLException;

public class BooleanTypeHandler implements SQLTypeHandler {

    @Override
    public Object getValue(ResultSet resultSet, int columnIndex) throws SQLException {
        boolean value = resultSet.getBoolean(columnIndex);
        return resultSet.wasNull() ? null : value;
    }
}
