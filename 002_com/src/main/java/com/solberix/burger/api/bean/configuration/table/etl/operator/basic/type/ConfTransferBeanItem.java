/*
 * Holds one entry of a type-conversion step: a field's id and name and the int code of the type it
 * is converted to. Equality, hashing and cloning all read the same three fields. A field added
 * here must be added to equals, hashCode and clone together, or comparisons and copies will
 * silently ignore it.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.type;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One field of a type conversion: the field and the type it is converted to.
 */
public class ConfTransferBeanItem implements Bean {
    private String id;
    private String name;
    /**
     * Int code of the target type; it stays 0 until setType is called.
     */
    private int type;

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

    @Override
    public boolean equals(Object o) {
        // Two items match only when id, name and type all match, so the same field with a
        // different target type is a different item.
        return o instanceof ConfTransferBeanItem
                && AssistUtils.equals(id, ((ConfTransferBeanItem) o).id)
                && AssistUtils.equals(name, ((ConfTransferBeanItem) o).name)
                && AssistUtils.equals(type, ((ConfTransferBeanItem) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ConfTransferBeanItem clone() {
        // Every field is a String or a primitive, so plain assignment gives a copy that is equal
        // to this item.
        ConfTransferBeanItem bean = new ConfTransferBeanItem();
        bean.setId(id);
        bean.setName(name);
        bean.setType(type);
        return bean;
    }
}
