/*
 * Holds one field of a configured-table selection: its id, display name, an integer type and a
 * usable flag. Equality and hashing take all four into account, so toggling usable alone makes two
 * items differ. Clone is a field-by-field copy.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.field;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One field of a configured-table selection.
 */
public class ConfSelectBeanItem implements Bean {
    /**
     * The id is held here as well as being the key in ConfSelectBean's map, and this class does
     * nothing to keep the two equal.
     */
    private String id;
    private String name;
    /**
     * Integer type with no range check; unset, it stays 0.
     */
    private int type;
    /**
     * Boolean flag, false unless setUsable(true) is called.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfSelectBeanItem
                && AssistUtils.equals(id, ((ConfSelectBeanItem) o).id)
                && AssistUtils.equals(name, ((ConfSelectBeanItem) o).name)
                && AssistUtils.equals(type, ((ConfSelectBeanItem) o).type)
                && AssistUtils.equals(usable, ((ConfSelectBeanItem) o).usable);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, type, usable);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ConfSelectBeanItem clone() {
        ConfSelectBeanItem bean = new ConfSelectBeanItem();
        bean.setId(id);
        bean.setName(name);
        bean.setType(type);
        bean.setUsable(usable);
        return bean;
    }
}
