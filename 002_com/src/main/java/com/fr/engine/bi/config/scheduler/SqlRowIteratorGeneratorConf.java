/*
 * A concrete row-iterator generator configuration holding a database name, an SQL string and an
 * entry info id. Each is kept in its own Conf holder whose initial value is an empty string. The
 * setters write through to those holders and the getters read them back, without any parsing or
 * checks on the SQL text.
 */
package com.fr.engine.bi.config.scheduler;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.engine.bi.config.scheduler.conf.RowIteratorGeneratorConf;

public class SqlRowIteratorGeneratorConf extends RowIteratorGeneratorConf {
    @Identifier("dbName")
    private Conf<String> dbName = Holders.simple("");

    @Identifier("sql")
    private Conf<String> sql = Holders.simple("");

    @Identifier("entryInfoId")
    private Conf<String> entryInfoId = Holders.simple("");

    public void setDbName(String dbName){
        this.dbName.set(dbName);
    }

    public String getDbName(){
        return this.dbName.get();
    }

    public void setSql(String sql){
        this.sql.set(sql);
    }

    public String getSql(){
        return this.sql.get();
    }

    public void setEntryInfoId(String entryInfoId){
        this.entryInfoId.set(entryInfoId);
    }

    public String getEntryInfoId(){
        return this.entryInfoId.get();
    }
}
