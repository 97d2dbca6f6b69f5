// Stand-in for the host platform: the Presto dialect.
package com.fr.data.core.db.dialect;

public class PrestoDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
