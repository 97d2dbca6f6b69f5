// Stand-in for the host platform: the MySQL dialect.
package com.fr.data.core.db.dialect;

public class MySQLDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
