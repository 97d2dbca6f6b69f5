/*
 * Extends the SQL entry settings with a schema and a table name, both empty by default, and
 * reports DefaultDriverTypes.DATABASE instead of SQL. The sql and dbName settings are inherited,
 * so an instance carries all four values.
 */
package com.solberix.direct.persist.conf.entryinfo.sql;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class DatabaseEntryInfoConf extends SqlEntryInfoConf {
    @Identifier("schema")
    private Conf<String> schema = Holders.simple("");
    @Identifier("dbTableName")
    private Conf<String> dbTableName = Holders.simple("");

    /**
     * Overrides the parent's SQL type, so code that branches on getDriverType sees this class as
     * DATABASE even though it is a SqlEntryInfoConf.
     */
    @Override
    public DriverType getDriverType() {
        return DefaultDriverTypes.DATABASE;
    }

    public void setSchema(String schema) {
        this.schema.set(schema);
    }

    public String getSchema() {
        return this.schema.get();
    }

    public void setDbTableName(String dbTableName) {
        this.dbTableName.set(dbTableName);
    }

    public String getDbTableName() {
        return this.dbTableName.get();
    }
}
