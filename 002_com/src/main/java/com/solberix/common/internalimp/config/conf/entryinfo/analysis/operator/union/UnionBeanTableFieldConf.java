/*
 * Stores the settings of one field in a union input table: enable and usable flags that default to
 * false, a field id, name and transfer name that default to empty strings, and an integer type
 * that defaults to 0. toField copies all six into a JoinUnionBeanValueTableField, the field type
 * the join operator also uses. UnionBeanValueTableConf.toTable calls it once for each stored
 * field.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class UnionBeanTableFieldConf extends UniqueKey {
    @Identifier("enable")
    private Conf<Boolean> enable = Holders.simple(false);
    /**
     * Saved under the key fieldId, but toField writes it to the output object's id property.
     */
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple("");
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");
    @Identifier("usable")
    private Conf<Boolean> usable = Holders.simple(false);
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    public UnionBeanTableFieldConf() {
    }

    public boolean isEnable() {
        // Unboxes the held Boolean, so the result is false until setEnable is called, which
        // matches the default.
        return (Boolean) this.enable.get();
    }

    public void setEnable(boolean enable) {
        this.enable.set(enable);
    }

    public String getFieldId() {
        return (String) this.fieldId.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public String getName() {
        return (String) this.name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getTransferName() {
        return (String) this.transferName.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public boolean isUsable() {
        return (Boolean) this.usable.get();
    }

    public void setUsable(boolean usable) {
        this.usable.set(usable);
    }

    public int getType() {
        return (Integer) this.type.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    /**
     * Builds a new field object on each call, so edits to it never flow back into this entry.
     */
    public JoinUnionBeanValueTableField toField() {
        JoinUnionBeanValueTableField field = new JoinUnionBeanValueTableField();
        field.setEnable(this.isEnable());
        field.setId(this.getFieldId());
        field.setName(this.getName());
        field.setTransferName(this.getTransferName());
        field.setType(this.getType());
        field.setUsable(this.isUsable());
        return field;
    }
}
