/*
 * Persisted configuration for one step of a field path. It stores a table name, a nested
 * RelationshipBeanConf, a fields text string and a multi-path flag. The constructor sets the
 * defaults to empty strings, a new empty relationship and false. toItem builds the matching
 * SelectFieldPathItem, converting the relationship through RelationshipBeanConf.toBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.select;

import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldPathItem;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class SelectFieldPathItemConf extends UniqueKey {
    @Identifier("table")
    private Conf<String> table;

    @Identifier("relationship")
    private Conf<RelationshipBeanConf> relationship;

    @Identifier("fieldsText")
    private Conf<String> fieldsText;

    @Identifier("multiPath")
    private Conf<Boolean> multiPath;

    public SelectFieldPathItemConf() {
        this.table = Holders.simple("");
        this.relationship = Holders.obj(new RelationshipBeanConf(), RelationshipBeanConf.class);
        this.fieldsText = Holders.simple("");
        this.multiPath = Holders.simple(false);
    }

    public void setTable(String table) {
        this.table.set(table);
    }

    public String getTable() {
        return (String) this.table.get();
    }

    public void setRelationship(RelationshipBeanConf relationship) {
        this.relationship.set(relationship);
    }

    public RelationshipBeanConf getRelationship() {
        return (RelationshipBeanConf) this.relationship.get();
    }

    public void setFieldsText(String fieldsText) {
        this.fieldsText.set(fieldsText);
    }

    public String getFieldsText() {
        return (String) this.fieldsText.get();
    }

    public void setMultiPath(boolean multiPath) {
        this.multiPath.set(multiPath);
    }

    /**
     * Unboxes the stored Boolean. The constructor default of false keeps a fresh instance from
     * returning null.
     */
    public boolean isMultiPath() {
        return (Boolean) this.multiPath.get();
    }

    public SelectFieldPathItem toItem() {
        SelectFieldPathItem item = new SelectFieldPathItem();
        item.setFieldsText(this.getFieldsText());
        item.setMultiPath(this.isMultiPath());
        item.setTable(this.getTable());
        RelationshipBeanConf relationship = this.getRelationship();
        // The relationship can be null when SelectFieldConfUtils.parseRelation received none. The
        // guard passes null through instead of calling toBean.
        item.setRelationship(relationship == null ? null : relationship.toBean());
        return item;
    }
}
