// Stand-in for the host platform: the Oracle dialect.
package com.fr.data.core.db.dialect;

public class OracleDialect extends AbstractDialect {
}
