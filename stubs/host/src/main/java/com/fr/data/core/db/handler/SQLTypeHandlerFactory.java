// Stand-in for the host platform: gives the handler that reads a column of a java.sql.Types type.
package com.fr.data.core.db.handler;

import java.sql.Types;

public class SQLTypeHandlerFactory {

    private final SQLTypeHandler booleanHandler = new BooleanTypeHandler();
    private final SQLTypeHandler objectHandler = new ObjectTypeHandler();

    public SQLTypeHandler getTypeHandler(int sqlType) {
        if (sqlType == Types.BIT || sqlType == Types.BOOLEAN) {
            return booleanHandler;
        }
        return objectHandler;
    }
}
