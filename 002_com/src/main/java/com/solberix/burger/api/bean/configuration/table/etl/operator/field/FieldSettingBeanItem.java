/*
 * Carries the settings of one field in a field-setting step: the field id, the name it is given,
 * an int type code and a flag for whether it is kept. It is a plain mutable bean. Equals, hashCode
 * and clone each walk the same four fields, so two items that compare equal hash alike and a clone
 * compares equal to its source.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.field;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One field of a field-setting step: its field id, its new name, its type and whether it is kept.
 */
public class FieldSettingBeanItem implements Bean {
    private String id;
    private String name;
    private int type;
    /**
     * Defaults to false, so an item made with the no-argument constructor counts as not kept until
     * setUsed(true) is called.
     */
    private boolean used;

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

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    @Override
    public boolean equals(Object o) {
        // All four fields take part, so two items that differ only in used are different settings.
        return o instanceof FieldSettingBeanItem
                && AssistUtils.equals(id, ((FieldSettingBeanItem) o).id)
                && AssistUtils.equals(name, ((FieldSettingBeanItem) o).name)
                && AssistUtils.equals(type, ((FieldSettingBeanItem) o).type)
                && AssistUtils.equals(used, ((FieldSettingBeanItem) o).used);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name, type, used);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FieldSettingBeanItem clone() {
        // Strings and primitives are assigned directly; nothing else needs copying to make an
        // equal, separate item.
        FieldSettingBeanItem bean = new FieldSettingBeanItem();
        bean.setId(id);
        bean.setName(name);
        bean.setType(type);
        bean.setUsed(used);
        return bean;
    }
}
