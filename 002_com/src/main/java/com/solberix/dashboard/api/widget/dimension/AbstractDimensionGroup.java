/*
 * Generic base that keeps a dimension group's bean and its type code in two plain fields.
 */
package com.solberix.dashboard.api.widget.dimension;

import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;

/**
 * Base of the dimension groups: holds the group bean it was built from and a type code. Groups
 * whose code is fixed override getType; setType only changes the code the base returns.
 */
public abstract class AbstractDimensionGroup<T extends AbstractDimensionGroupBean> implements FineDimensionGroup {

    /**
     * Typed by the subclass's bean class, so getValue needs no cast.
     */
    private T value;
    /**
     * Stays 0 until setType is called.
     */
    private int type;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }
}
