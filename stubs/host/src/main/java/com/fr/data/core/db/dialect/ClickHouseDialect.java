// Stand-in for the host platform: the ClickHouse dialect.
package com.fr.data.core.db.dialect;

public class ClickHouseDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
