// Stand-in for the host platform: the Sybase IQ dialect.
package com.fr.data.core.db.dialect;

public class SybaseIQDialect extends SybaseDialect {
}
