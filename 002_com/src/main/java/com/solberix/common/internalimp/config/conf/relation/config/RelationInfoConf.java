/*
 * Describes one relation as a primary field and an attach field, each a RelationFieldIdConf, plus
 * a one-to-one flag. Instances are the elements of RelationInfoListConf. A new instance starts
 * with empty field objects and the flag set to false.
 */
package com.solberix.common.internalimp.config.conf.relation.config;

import com.solberix.common.internalimp.config.conf.relation.RelationFieldIdConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class RelationInfoConf extends UniqueKey {
    @Identifier(value = "primaryField")
    private Conf<RelationFieldIdConf> primaryField = Holders.obj(new RelationFieldIdConf(), RelationFieldIdConf.class);
    @Identifier(value = "attachField")
    private Conf<RelationFieldIdConf> attachField = Holders.obj(new RelationFieldIdConf(), RelationFieldIdConf.class);
    @Identifier(value = "oneToOne")
    private Conf<Boolean> oneToOne = Holders.simple(false);

    public void setPrimaryField(RelationFieldIdConf primaryField) {
        this.primaryField.set(primaryField);
    }

    public RelationFieldIdConf getPrimaryField() {
        return primaryField.get();
    }

    public void setAttachField(RelationFieldIdConf attachField) {
        this.attachField.set(attachField);
    }

    public RelationFieldIdConf getAttachField() {
        return attachField.get();
    }

    public void setOneToOne(boolean oneToOne) {
        this.oneToOne.set(oneToOne);
    }

    public boolean isOneToOne() {
        // The holder starts at false and the setter takes a primitive, so this unboxing never
        // meets null through these methods.
        return this.oneToOne.get();
    }
}
