// Stand-in for the host platform: the MySQL 5+ dialect.
package com.fr.data.core.db.dialect;

public class MySQL5Dialect extends MySQLDialect {
}
