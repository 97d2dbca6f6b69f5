/*
 * Base for number controls: both data flags are fixed to true and only the first dimension is
 * kept, while subclasses supply times, selected values and keywords for their create method.
 */
package com.solberix.dashboard.impl.widget.creator;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;

import java.util.ArrayList;
import java.util.List;

public abstract class NumberWidgetCreator<BEAN extends TableWidgetBean, T extends AbstractTableWidget<BEAN>> extends ControllerWidgetCreator<BEAN, T> {
    public NumberWidgetCreator(T fineWidget) {
        super(fineWidget);
    }

    @Override
    public boolean isRealData() {
        return true;
    }

    @Override
    public boolean isAllData() {
        return isRealData();
    }

    public abstract int getTimes();

    public abstract List<String> getSelectedValues();

    public abstract List<String> getKeywords();

    @Override
    protected List<FineDimension> getDimensions() {
        // Only the first dimension is kept, and an empty dimension list makes get(0) throw
        // IndexOutOfBoundsException.
        List<FineDimension> dimensions = new ArrayList<>();
        // 控制组件的 dimensions 只会有一个数字维度
        dimensions.add(super.getDimensions().get(0));
        return dimensions;
    }
}
