// Stand-in for the host platform: the AnalyticDB (MySQL protocol) dialect.
package com.fr.data.core.db.dialect;

public class ADSDialect extends MySQLDialect {
}
