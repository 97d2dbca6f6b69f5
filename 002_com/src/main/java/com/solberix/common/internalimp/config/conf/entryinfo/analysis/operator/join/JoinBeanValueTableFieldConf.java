/*
 * Stores one field of a joined table: enable and usable flags, an id, a name, a transferName and
 * an integer type. toField copies each into a new JoinUnionBeanValueTableField, and
 * JoinBeanValueTableConf.toTable calls it once per stored field.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join;

import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

public class JoinBeanValueTableFieldConf extends UniqueKey {
    /**
     * Both flags start false, so a field set up without setEnable or setUsable reaches the bean
     * with both false.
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
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    /**
     * The setters take primitives, so no null reaches these holders through them, and the getters
     * unbox the held values.
     */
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
        return valueId.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return name.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public String getTransferName() {
        return transferName.get();
    }

    public void setUsable(boolean usable) {
        this.usable.set(usable);
    }

    public boolean isUsable() {
        return usable.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return type.get();
    }

    public JoinUnionBeanValueTableField toField() {
        JoinUnionBeanValueTableField field = new JoinUnionBeanValueTableField();
        field.setEnable(isEnable());
        // valueId is copied into the bean's id.
        field.setId(getValueId());
        field.setName(getName());
        field.setTransferName(getTransferName());
        // type starts at 0 and passes through unchanged.
        field.setType(getType());
        field.setUsable(isUsable());
        return field;
    }
}
