// Stand-in for the host platform: reads a column value of one SQL type from a result set.
package com.fr.data.core.db.handler;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface SQLTypeHandler {

    Object getValue(ResultSet resultSet, int columnIndex) throws SQLException;
}
