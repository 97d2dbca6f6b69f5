/*
 * Task info for a relation task. It adds to TaskInfoConf a primaryId string and a db string, each
 * held in a Conf holder, starting as an empty string, and read or replaced through plain getters
 * and setters.
 */
package com.fr.engine.distribute.local.scheduler.info.taskinfo.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.engine.bi.config.scheduler.conf.TaskInfoConf;

public class RelationTaskInfoConf extends TaskInfoConf {

    @Identifier("primaryId")
    private Conf<String> primaryId = Holders.simple("");

    @Identifier("db")
    private Conf<String> db = Holders.simple("");
    
    public void setDb(String db){
        this.db.set(db);
    }

    public String getDb(){
        return this.db.get();
    }

    public void setPrimaryId(String primaryId){
        this.primaryId.set(primaryId);
    }

    public String getPrimaryId(){
        return this.primaryId.get();
    }
}
