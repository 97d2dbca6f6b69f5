/*
 * Wraps a single boolean flag. create sets it, and equals, hashCode and clone depend on nothing
 * else.
 */
package com.solberix.burger.api.response.configuration.update;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Whether a table was edited after its last update.
 */
public class TableEditInfoResponseBean implements Bean {
    /**
     * Defaults to false. A bean built with the no-argument constructor says the table was not
     * edited until the flag is set.
     */
    private boolean edited;

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    /**
     * Static factory; for example, create(true) returns a bean whose isEdited() is true.
     */
    public static TableEditInfoResponseBean create(boolean edited) {
        TableEditInfoResponseBean bean = new TableEditInfoResponseBean();
        bean.setEdited(edited);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableEditInfoResponseBean
                && AssistUtils.equals(edited, ((TableEditInfoResponseBean) o).edited);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(edited);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableEditInfoResponseBean clone() {
        TableEditInfoResponseBean bean = new TableEditInfoResponseBean();
        bean.setEdited(edited);
        return bean;
    }
}
