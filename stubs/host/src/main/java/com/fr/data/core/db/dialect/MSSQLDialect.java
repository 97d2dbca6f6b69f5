// Stand-in for the host platform: the SQL Server dialect.
package com.fr.data.core.db.dialect;

public class MSSQLDialect extends AbstractDialect {
}
