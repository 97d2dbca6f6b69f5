// Stand-in for the host platform: the H2 dialect.
package com.fr.data.core.db.dialect;

public class H2Dialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
