/*
 * Task info for a delete task. It adds to TaskInfoConf a deleteId string and a db string, each
 * held in a Conf holder, starting as an empty string, and read or replaced through its getter and
 * setter.
 */
package com.fr.engine.distribute.local.scheduler.info.taskinfo.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.engine.bi.config.scheduler.conf.TaskInfoConf;

public class DeleteTaskInfoConf extends TaskInfoConf {

    @Identifier("deleteId")
    private Conf<String> deleteId = Holders.simple("");

    @Identifier("db")
    private Conf<String> db = Holders.simple("");


    public void setDeleteId(String deleteId){
        this.deleteId.set(deleteId);
    }

    public String getDeleteId(){
        return this.deleteId.get();
    }

    public void setDb(String db){
        this.db.set(db);
    }

    public String getDb(){
        return this.db.get();
    }
}
