/*
 * Describes one field of a table taking part in a join or union: its id, name, a transfer name, an
 * int type code and two boolean flags. It is a plain mutable bean. Equals, hashCode and clone
 * cover all six fields, so a field added here must go into all three.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.join;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One field of a table taking part in a join or union.
 */
public class JoinUnionBeanValueTableField implements Bean {
    private String id;
    private String name;
    /**
     * A second name kept apart from name; both are stored and compared independently.
     */
    private String transferName;
    /**
     * Int type code of the field; it is 0 until set.
     */
    private int type;
    /**
     * Both flags default to false, so a field built with the no-argument constructor has neither
     * set until the setters are called.
     */
    private boolean enable;
    /**
     * Separate from enable; the two flags are set and compared independently.
     */
    private boolean usable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    @Override
    public boolean equals(Object o) {
        // All six fields must match, so the same field id with a different flag or transfer name
        // counts as a different field.
        return o instanceof JoinUnionBeanValueTableField
                && AssistUtils.equals(id, ((JoinUnionBeanValueTableField) o).id)
                && AssistUtils.equals(name, ((JoinUnionBeanValueTableField) o).name)
                && AssistUtils.equals(transferName, ((JoinUnionBeanValueTableField) o).transferName)
                && AssistUtils.equals(type, ((JoinUnionBeanValueTableField) o).type)
                && AssistUtils.equals(enable, ((JoinUnionBeanValueTableField) o).enable)
                && AssistUtils.equals(usable, ((JoinUnionBeanValueTableField) o).usable);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, transferName, type, enable, usable);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public JoinUnionBeanValueTableField clone() {
        // Strings, an int and booleans are assigned directly, which is enough for an equal,
        // separate copy.
        JoinUnionBeanValueTableField bean = new JoinUnionBeanValueTableField();
        bean.setId(id);
        bean.setName(name);
        bean.setTransferName(transferName);
        bean.setType(type);
        bean.setEnable(enable);
        bean.setUsable(usable);
        return bean;
    }
}
