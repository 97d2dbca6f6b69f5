/*
 * Narrows a date control widget to its first dimension; everything else, including the real and
 * all data flags, comes from the controller base.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractFineWidget;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;

import java.util.ArrayList;
import java.util.List;

public abstract class DateControlWidgetCreator<BEAN extends TableWidgetBean, T extends AbstractTableWidget<BEAN>> extends ControllerWidgetCreator<BEAN, T> {
    public DateControlWidgetCreator(T fineWidget) {
        super(fineWidget);
    }

    public AbstractFineWidget getTableWidget() {
        return fineWidget;
    }

    @Override
    protected List<FineDimension> getDimensions() {
        // Only the first entry of the widget's dimension list is kept, and an empty list makes
        // get(0) throw IndexOutOfBoundsException.
        List<FineDimension> dimensions = new ArrayList<>();
        // 控件组件的 dimensions 只会有一个日期维度
        dimensions.add(super.getDimensions().get(0));
        return dimensions;
    }
}
