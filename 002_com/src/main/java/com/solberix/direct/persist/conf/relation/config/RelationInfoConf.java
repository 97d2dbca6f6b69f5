/*
 * Describes one relation between two fields: the field on the primary side, the field on the
 * attached side, and whether the link is one-to-one. Each property lives in its own config holder
 * tagged with an @Identifier name, and every getter and setter just reads or replaces that
 * holder's value.
 */
package com.solberix.direct.persist.conf.relation.config;

import com.solberix.direct.persist.conf.relation.RelationFieldIdConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class RelationInfoConf extends UniqueKey {
    @Identifier("primaryField")
    private Conf<RelationFieldIdConf> primaryField = Holders.obj(new RelationFieldIdConf(), RelationFieldIdConf.class);
    @Identifier("attachField")
    private Conf<RelationFieldIdConf> attachField = Holders.obj(new RelationFieldIdConf(), RelationFieldIdConf.class);
    /**
     * Defaults to false, so isOneToOne reports false until setOneToOne(true) is called.
     */
    @Identifier("oneToOne")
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
        return oneToOne.get();
    }
}
