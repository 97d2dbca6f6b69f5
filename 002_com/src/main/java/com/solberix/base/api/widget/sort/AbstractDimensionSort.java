/*
 * Base for the dimension sort kinds. It stores the type code that each subclass sets in its
 * constructor and provides equality and hash on that code, which subclasses extend with their own
 * fields through super calls.
 */
package com.solberix.base.api.widget.sort;

import com.fr.stable.AssistUtils;

public abstract class AbstractDimensionSort implements DimensionAndTargetSort {
    //维度排序的类型：通用排序、自定义排序、字段排序
    private int type;

    @Override
    public int getType() {
        return type;
    }

    protected void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AbstractDimensionSort &&
                AssistUtils.equals(type, ((AbstractDimensionSort) obj).type);
    }

    @Override
    public abstract DimensionAndTargetSort clone();

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
