// Stand-in for the host platform: the PostgreSQL dialect.
package com.fr.data.core.db.dialect;

public class PostgreSQLDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
