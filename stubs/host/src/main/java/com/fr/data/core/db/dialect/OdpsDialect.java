// Stand-in for the host platform: the MaxCompute (ODPS) dialect.
package com.fr.data.core.db.dialect;

public class OdpsDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
