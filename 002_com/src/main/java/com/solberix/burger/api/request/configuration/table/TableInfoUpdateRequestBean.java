/*
 * Carries two independent strings for a table change, a new name and a comment; either may be
 * null, since nothing here requires a value.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * New display name and comment of a table.
 */
public class TableInfoUpdateRequestBean implements Bean {
    private String newName;
    private String comment;

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object o) {
        // Both strings take part, so two requests with the same name but different comments are
        // unequal.
        return o instanceof TableInfoUpdateRequestBean
                && AssistUtils.equals(newName, ((TableInfoUpdateRequestBean) o).newName)
                && AssistUtils.equals(comment, ((TableInfoUpdateRequestBean) o).comment);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(newName, comment);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableInfoUpdateRequestBean clone() {
        // Strings are immutable, so copying the references gives an independent bean.
        TableInfoUpdateRequestBean bean = new TableInfoUpdateRequestBean();
        bean.setNewName(newName);
        bean.setComment(comment);
        return bean;
    }
}
