// Stand-in for the host platform: reads columns as the JDBC driver gives them.
package com.fr.data.core.db.handler;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ObjectTypeHandler implements SQLTypeHandler {

    @Override
    public Object getValue(ResultSet resultSet, int columnIndex) throws SQLException {
        return resultSet.getObject(columnIndex);
    }
}
