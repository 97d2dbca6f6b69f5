// Stand-in for the host platform: the Vertica dialect.
package com.fr.data.core.db.dialect;

public class VerticaDialect extends AbstractDialect {

    @Override
    public boolean supportsLimitOffset(String sql) {
        return true;
    }
}
