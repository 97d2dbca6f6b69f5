/*
 * Describes one relation between a primary table and an attached table, giving each side a table
 * id and a RelationFieldIdConf with the fields that join them. Table ids default to empty strings,
 * each field side starts as a fresh RelationFieldIdConf, and oneToOne starts true.
 * RelationPathConf chains these relations into a path, and RelationConfigurationConf keeps a flat
 * collection of them.
 */
package com.solberix.common.internalimp.config.conf.relation;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class RelationConf extends UniqueKey {
    @Identifier("primaryTableId")
    private Conf<String> primaryTableId = Holders.simple("");
    @Identifier("attachedTableId")
    private Conf<String> attachedTableId = Holders.simple("");

    /**
     * Each side holds a nested RelationFieldIdConf object through Holders.obj, so a relation can
     * join on one field or on several fields per table.
     */
    @Identifier("primaryFieldId")
    private Conf<RelationFieldIdConf> primaryFieldId = Holders.obj(new RelationFieldIdConf(), RelationFieldIdConf.class);
    @Identifier("attachedFieldId")
    private Conf<RelationFieldIdConf> attachedFieldId = Holders.obj(new RelationFieldIdConf(), RelationFieldIdConf.class);
    /**
     * A new relation counts as one-to-one until setOneToOne(false) is called.
     */
    @Identifier("oneToOne")
    private Conf<Boolean> oneToOne = Holders.simple(true);

    public void setPrimaryTableId(String primaryTableId){
        this.primaryTableId.set(primaryTableId);
    }

    public String getPrimaryTableId(){
        return this.primaryTableId.get();
    }

    public void setAttachedTableId(String attachedTableId){
        this.attachedTableId.set(attachedTableId);
    }

    public String getAttachedTableId(){
        return this.attachedTableId.get();
    }

    public void setPrimaryFieldId(RelationFieldIdConf primaryFieldId){
        this.primaryFieldId.set(primaryFieldId);
    }

    public RelationFieldIdConf getPrimaryFieldId(){
        return this.primaryFieldId.get();
    }

    public void setAttachedFieldId(RelationFieldIdConf attachedFieldId){
        this.attachedFieldId.set(attachedFieldId);
    }

    public RelationFieldIdConf getAttachedFieldId(){
        return this.attachedFieldId.get();
    }

    public void setOneToOne(boolean oneToOne){
        this.oneToOne.set(oneToOne);
    }

    public boolean isOneToOne(){
        return this.oneToOne.get();
    }
}
