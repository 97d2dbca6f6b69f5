/*
 * Describes one field of a table taking part in a union: its id, name, transfer name, type and the
 * two flags enable and usable. Each value lives in its own config holder under the named key, and
 * toField copies all six into a new JoinUnionBeanValueTableField, which UnionBeanValueTableConf
 * gathers for each of its fields.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.union;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class UnionBeanTableFieldConf extends UniqueKey {

    /**
     * Both enable and usable start as false, so a field whose flags were never set converts with
     * both off.
     */
    @Identifier("enable")
    private Conf<Boolean> enable = Holders.simple(false);

    /**
     * Stored under "fieldId" here but handed to the target object as its id in toField.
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

    public boolean isEnable() {
        return enable.get();
    }

    public void setEnable(boolean enable) {
        this.enable.set(enable);
    }

    public String getFieldId() {
        return fieldId.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getTransferName() {
        return transferName.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public boolean isUsable() {
        return usable.get();
    }

    public void setUsable(boolean usable) {
        this.usable.set(usable);
    }

    public int getType() {
        return type.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    /**
     * Creates a new target object on every call; the strings default to empty and the type to 0
     * when unset.
     */
    public JoinUnionBeanValueTableField toField() {
        JoinUnionBeanValueTableField joinUnionBeanValueTableField = new JoinUnionBeanValueTableField();
        joinUnionBeanValueTableField.setEnable(isEnable());
        joinUnionBeanValueTableField.setId(getFieldId());
        joinUnionBeanValueTableField.setName(getName());
        joinUnionBeanValueTableField.setTransferName(getTransferName());
        joinUnionBeanValueTableField.setType(getType());
        joinUnionBeanValueTableField.setUsable(isUsable());
        return joinUnionBeanValueTableField;
    }
}
