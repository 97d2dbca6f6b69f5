// Stand-in for the host platform: the SAP HANA dialect.
package com.fr.data.core.db.dialect;

public class HanaDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
