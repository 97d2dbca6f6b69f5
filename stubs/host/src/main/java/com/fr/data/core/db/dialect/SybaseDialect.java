// Stand-in for the host platform: the Sybase dialect.
package com.fr.data.core.db.dialect;

public class SybaseDialect extends AbstractDialect {
}
