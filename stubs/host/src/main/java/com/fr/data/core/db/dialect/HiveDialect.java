// Stand-in for the host platform: the Hive dialect.
package com.fr.data.core.db.dialect;

public class HiveDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
