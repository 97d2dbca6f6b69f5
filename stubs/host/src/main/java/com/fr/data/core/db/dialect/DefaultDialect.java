// Stand-in for the host platform: the default (generic JDBC) dialect.
package com.fr.data.core.db.dialect;

public class DefaultDialect extends AbstractDialect {
}
