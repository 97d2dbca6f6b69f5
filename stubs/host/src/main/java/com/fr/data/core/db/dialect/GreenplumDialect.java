// Stand-in for the host platform: the Greenplum dialect.
package com.fr.data.core.db.dialect;

public class GreenplumDialect extends PostgreSQLDialect {
}
