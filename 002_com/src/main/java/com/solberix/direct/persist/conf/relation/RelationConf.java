/*
 * Describes one link between a primary table and an attached table: two table ids, a
 * RelationFieldIdConf for the fields on each side, and a one-to-one flag.
 * RelationConfigurationConf and RelationPathConf each keep a list of these objects, and nothing
 * here checks that the two sides name the same number of fields.
 */
package com.solberix.direct.persist.conf.relation;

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
     * Starts with a fresh RelationFieldIdConf rather than no object, so a new relation has an
     * empty field id list marked single-field on each side.
     */
    @Identifier("primaryFieldId")
    private Conf<RelationFieldIdConf> primaryFieldId = Holders.obj(new RelationFieldIdConf(), RelationFieldIdConf.class);
    @Identifier("attachedFieldId")
    private Conf<RelationFieldIdConf> attachedFieldId = Holders.obj(new RelationFieldIdConf(), RelationFieldIdConf.class);
    /**
     * Defaults to true, so a relation counts as one-to-one until setOneToOne(false) is called.
     */
    @Identifier("oneToOne")
    private Conf<Boolean> oneToOne = Holders.simple(true);

    public void setPrimaryTableId(String primaryTableId) {
        this.primaryTableId.set(primaryTableId);
    }

    public String getPrimaryTableId() {
        return this.primaryTableId.get();
    }

    public void setAttachedTableId(String attachedTableId) {
        this.attachedTableId.set(attachedTableId);
    }

    public String getAttachedTableId() {
        return this.attachedTableId.get();
    }

    public void setPrimaryFieldId(RelationFieldIdConf primaryFieldId) {
        this.primaryFieldId.set(primaryFieldId);
    }

    public RelationFieldIdConf getPrimaryFieldId() {
        return this.primaryFieldId.get();
    }

    public void setAttachedFieldId(RelationFieldIdConf attachedFieldId) {
        this.attachedFieldId.set(attachedFieldId);
    }

    public RelationFieldIdConf getAttachedFieldId() {
        return this.attachedFieldId.get();
    }

    /**
     * Boxes the primitive argument with Boolean.valueOf before storing it; isOneToOne unboxes it
     * again on read.
     */
    public void setOneToOne(boolean oneToOne) {
        this.oneToOne.set(Boolean.valueOf(oneToOne));
    }

    public boolean isOneToOne() {
        return this.oneToOne.get();
    }
}
