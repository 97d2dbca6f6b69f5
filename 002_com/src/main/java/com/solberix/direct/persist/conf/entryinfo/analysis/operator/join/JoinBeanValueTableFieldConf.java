/*
 * Persists one field of a joined table, with enable and usable flags, an id, a name, a transfer
 * name and an integer type, and converts it into a JoinUnionBeanValueTableField.
 * JoinBeanValueTableConf keeps an ordered list of these and maps each through toField.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.join;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class JoinBeanValueTableFieldConf extends UniqueKey {
    /**
     * Both flags default to false, so a new field starts neither enabled nor usable.
     */
    @Identifier("enable")
    private Conf<Boolean> enable = Holders.simple(false);
    @Identifier("valueId")
    private Conf<String> valueId = Holders.simple("");
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");
    @Identifier("usable")
    private Conf<Boolean> usable = Holders.simple(false);
    /**
     * Integer type code, defaulting to 0 and passed to the bean unchanged.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    public void setEnable(boolean enable) {
        this.enable.set(enable);
    }

    public boolean isEnable() {
        return this.enable.get();
    }

    public void setValueId(String valueId) {
        this.valueId.set(valueId);
    }

    public String getValueId() {
        return this.valueId.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public String getTransferName() {
        return this.transferName.get();
    }

    public void setUsable(boolean usable) {
        this.usable.set(usable);
    }

    public boolean isUsable() {
        return this.usable.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return this.type.get();
    }

    /**
     * Copies all six holders into a new field; valueId is passed as the field id, and every call
     * builds a fresh object.
     */
    public JoinUnionBeanValueTableField toField() {
        JoinUnionBeanValueTableField field = new JoinUnionBeanValueTableField();
        field.setEnable(isEnable());
        field.setId(getValueId());
        field.setName(getName());
        field.setTransferName(getTransferName());
        field.setType(getType());
        field.setUsable(isUsable());
        return field;
    }
}
