// Stand-in for the host platform: the Redshift dialect.
package com.fr.data.core.db.dialect;

public class RedShiftDialect extends PostgreSQLDialect {
}
