/*
 * Task info for a table task. It adds to TaskInfoConf a tableTaskId string, an updateType integer
 * and a db string, each kept in its own Conf holder. The strings start as empty and updateType
 * starts at 0.
 */
package com.fr.engine.distribute.local.scheduler.info.taskinfo.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.engine.bi.config.scheduler.conf.TaskInfoConf;

public class TableTaskInfoConf extends TaskInfoConf {

    @Identifier("tableTaskId")
    private Conf<String> tableTaskId = Holders.simple("");

    @Identifier("updateType")
    private Conf<Integer> updateType = Holders.simple(0);

    @Identifier("db")
    private Conf<String> db = Holders.simple("");

    public String getTableTaskId(){
        return this.tableTaskId.get();
    }

    public void setTableTaskId(String tableTaskId){
        this.tableTaskId.set(tableTaskId);
    }

    /**
     * Unboxes the held Integer, so a null held value would throw NullPointerException;
     * setUpdateType takes an int and so never stores null.
     */
    public int getUpdateType(){
        return this.updateType.get();
    }

    public void setUpdateType(int updateType){
        this.updateType.set(updateType);
    }

    public String getDb(){
        return this.db.get();
    }

    public void setDb(String db){
        this.db.set(db);
    }
}
