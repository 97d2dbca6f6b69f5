/*
 * Entry settings that hold an SQL text and a database name, both empty strings by default, and
 * report DefaultDriverTypes.SQL as their driver type. Accessors pass straight through to the
 * holders with no parsing or check of the SQL text.
 */
package com.solberix.direct.persist.conf.entryinfo.sql;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.direct.persist.conf.entryinfo.AbstractEntryInfoConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class SqlEntryInfoConf extends AbstractEntryInfoConf {
    @Identifier("sql")
    private Conf<String> sql = Holders.simple("");
    @Identifier("dbName")
    private Conf<String> dbName = Holders.simple("");

    /**
     * The subclass DatabaseEntryInfoConf overrides this to return DATABASE.
     */
    @Override
    public DriverType getDriverType() {
        return DefaultDriverTypes.SQL;
    }


    public void setSql(String sql) {
        this.sql.set(sql);
    }

    public String getSql() {
        return this.sql.get();
    }

    public void setDbName(String dbName) {
        this.dbName.set(dbName);
    }

    public String getDbName() {
        return this.dbName.get();
    }
}
