// Stand-in for the host platform: the Impala dialect.
package com.fr.data.core.db.dialect;

public class ImpalaDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
