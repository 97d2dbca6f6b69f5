/*
 * Stores one step of a field path, made up of a table name, a relationship, a fields text and a
 * multi-path flag, and converts it to a SelectFieldPathItem through toItem. The relationship is
 * kept as a nested RelationshipBeanConf and becomes a RelationshipBean only when toItem runs.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class SelectFieldPathItemConf extends UniqueKey {

    @Identifier("table")
    private Conf<String> table = Holders.simple("");
    /**
     * Defaults to an empty relationship, so toItem can call getRelationship().toBean() even when
     * setRelationship was never called. A null relationship gives a null relationship bean.
     */
    @Identifier("relationship")
    private Conf<RelationshipBeanConf> relationship = Holders.obj(new RelationshipBeanConf(), RelationshipBeanConf.class);
    @Identifier("fieldsText")
    private Conf<String> fieldsText = Holders.simple("");
    /**
     * Defaults to false, so toItem passes false unless setMultiPath(true) was called.
     */
    @Identifier("multiPath")
    private Conf<Boolean> multiPath = Holders.simple(false);

    public void setTable(String table) {
        this.table.set(table);
    }

    public String getTable() {
        return table.get();
    }

    public void setRelationship(RelationshipBeanConf relationship) {
        this.relationship.set(relationship);
    }

    public RelationshipBeanConf getRelationship() {
        return relationship.get();
    }

    public void setFieldsText(String fieldsText) {
        this.fieldsText.set(fieldsText);
    }

    public String getFieldsText() {
        return fieldsText.get();
    }

    public void setMultiPath(boolean multiPath) {
        this.multiPath.set(multiPath);
    }

    public boolean isMultiPath() {
        return multiPath.get();
    }

    /**
     * Builds a new item on each call. The three plain settings are copied as read, and the
     * relationship goes through RelationshipBeanConf.toBean, which passes on its from and to
     * lists.
     */
    public SelectFieldPathItem toItem() {
        SelectFieldPathItem item = new SelectFieldPathItem();
        item.setFieldsText(getFieldsText());
        item.setMultiPath(isMultiPath());
        item.setTable(getTable());
        RelationshipBeanConf relationship = getRelationship();
        item.setRelationship(relationship == null ? null : relationship.toBean());
        return item;
    }
}
