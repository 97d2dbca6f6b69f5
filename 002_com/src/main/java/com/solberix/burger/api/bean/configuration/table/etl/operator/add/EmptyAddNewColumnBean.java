/*
 * Placeholder kind with no settings of its own; it carries only the shared name, field id and
 * text.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add;

import com.fr.stable.AssistUtils;

/**
 * A new column not set up yet; -1 and unknown kinds read as this bean.
 */
public class EmptyAddNewColumnBean extends AbstractAddNewColumnValueBean {

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public <T> T accept(AddNewColumnValueBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EmptyAddNewColumnBean
                && super.equals(o);
    }

    @Override
    public int hashCode() {
        // Wraps the base hash, which already includes the -1 kind, so adding no fields still keeps
        // equal beans hashing alike.
        return AssistUtils.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public EmptyAddNewColumnBean clone() {
        EmptyAddNewColumnBean bean = new EmptyAddNewColumnBean();
        // There is nothing beyond the base fields to copy.
        cloneValueTo(bean);
        return bean;
    }
}
