// Stand-in for the host platform: the Kylin dialect.
package com.fr.data.core.db.dialect;

public class KylinDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
