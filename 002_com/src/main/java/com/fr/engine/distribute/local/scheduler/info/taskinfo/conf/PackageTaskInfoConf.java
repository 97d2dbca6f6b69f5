/*
 * Task info for a package task. It adds to TaskInfoConf a packTaskId string, an updateType integer
 * and a db string, each kept in its own Conf holder. The strings start as empty and updateType
 * starts at 0.
 */
package com.fr.engine.distribute.local.scheduler.info.taskinfo.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.engine.bi.config.scheduler.conf.TaskInfoConf;

public class PackageTaskInfoConf extends TaskInfoConf {

    @Identifier("packTaskId")
    private Conf<String> packTaskId = Holders.simple("");

    @Identifier("updateType")
    private Conf<Integer> updateType = Holders.simple(0);

    @Identifier("db")
    private Conf<String> db = Holders.simple("");



    public void setPackTaskId(String packTaskId){
        this.packTaskId.set(packTaskId);
    }

    /**
     * Reads the packTaskId holder. The getter name uses a lowercase p, so callers must call it as
     * written.
     */
    public String getpackTaskId(){
        return this.packTaskId.get();
    }

    public void setUpdateType(int updateType){
        this.updateType.set(updateType);
    }

    /**
     * Unboxes the held Integer, so a null held value would throw NullPointerException; the default
     * 0 avoids this.
     */
    public int getUpdateType(){
        return this.updateType.get();
    }

    public void setDb(String db){
        this.db.set(db);
    }

    public String getDb(){
        return this.db.get();
    }
}
