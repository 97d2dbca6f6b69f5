/*
 * A dimension group that is fully described by one int. equals compares only that int and hashCode
 * passes only that int to AssistUtils, so two beans with the same type match as keys. accept sends
 * the bean to the visitor's overload for this class.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group;

import com.fr.stable.AssistUtils;

/**
 * A group given only by its type code (for example a date part such as year or month). The type
 * is the stored value, and it is the JSON type id on write.
 */
public class TypeGroupBean implements AbstractDimensionGroupBean {

    private int type;

    public TypeGroupBean() {
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public <T> T accept(DimensionGroupBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeGroupBean && type == ((TypeGroupBean) o).type;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type);
    }
}
