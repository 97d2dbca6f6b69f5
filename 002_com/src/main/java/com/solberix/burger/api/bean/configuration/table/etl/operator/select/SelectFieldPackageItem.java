/*
 * Identifies a package that fields were selected from by its id and name; equality, hashing and
 * cloning use both.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.select;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * A package fields were selected from.
 */
public class SelectFieldPackageItem implements Bean {
    private String id;
    private String name;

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

    @Override
    public boolean equals(Object o) {
        // Name takes part as well as id, so the same id under a different name is a different
        // item.
        return o instanceof SelectFieldPackageItem
                && AssistUtils.equals(id, ((SelectFieldPackageItem) o).id)
                && AssistUtils.equals(name, ((SelectFieldPackageItem) o).name);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(id, name);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SelectFieldPackageItem clone() {
        // Two Strings assigned directly give an equal copy.
        SelectFieldPackageItem bean = new SelectFieldPackageItem();
        bean.setId(id);
        bean.setName(name);
        return bean;
    }
}
