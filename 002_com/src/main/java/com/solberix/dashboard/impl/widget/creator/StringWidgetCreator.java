/*
 * Shared base for string controls. It declares the times, selected values and keywords that each
 * subclass supplies, and narrows the dimension list to the first dimension only.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;

import java.util.ArrayList;
import java.util.List;

public abstract class StringWidgetCreator<BEAN extends TableWidgetBean, T extends AbstractTableWidget<BEAN>> extends
        ControllerWidgetCreator<BEAN, T> {
    public StringWidgetCreator(T fineWidget) {
        super(fineWidget);
    }

    public abstract int getTimes();

    public abstract List<String> getSelectedValues();

    public abstract List<String> getKeywords();

    @Override
    protected List<FineDimension> getDimensions() {
        // A new one-element list is returned; an empty parent list makes get(0) throw
        // IndexOutOfBoundsException.
        List<FineDimension> dimensions = new ArrayList<FineDimension>();
        dimensions.add(super.getDimensions().get(0));
        return dimensions;
    }
}
