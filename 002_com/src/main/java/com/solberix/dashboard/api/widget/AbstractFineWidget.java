/*
 * Base for widgets that wrap a bean of type T, storing that bean and a numeric type, and leaving
 * dimension lookup by id and field-id resolution to subclasses.
 */
package com.solberix.dashboard.api.widget;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;

public abstract class AbstractFineWidget<T> implements FineWidget {
    protected T value;
    private int type;

    public abstract FineDimensionAndTarget getDimensionOrTargetById(String id) throws Exception;

    public abstract String getRealFieldId(String fieldId);

    public abstract String getRealFieldId(WidgetDimensionBean dimensionBean);

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setType(int type) {
        this.type = type;
    }
}
